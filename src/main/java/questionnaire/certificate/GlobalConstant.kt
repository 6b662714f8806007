package questionnaire.certificate

/**
 * Limits shared by the certificate fields. attachmentSize is the largest file, in bytes, that the
 * attachment field accepts (5 MB).
 */
object GlobalConstant {
    const val attachmentSize = 5 * 1024 * 1024
}
