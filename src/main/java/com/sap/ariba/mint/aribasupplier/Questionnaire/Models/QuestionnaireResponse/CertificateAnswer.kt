package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor. Dates and year
 * stay plain strings, and each instance gets its own default AttachmentAnswer.
 */
data class CertificateAnswer(
    @c_2("certified")
    var certified: Boolean = false,
    @c_2("id")
    var id: String = "",
    @c_2("certificateType")
    var certificateType: String = "",
    @c_2("issuer")
    var issuer: String = "",
    @c_2("yearOfPublication")
    var yearOfPublication: String = "",
    @c_2("certificateNumber")
    var certificateNumber: String = "",
    @c_2("certificateLocation")
    var certificateLocation: String = "",
    @c_2("effectiveDate")
    var effectiveDate: String = "",
    @c_2("expirationDate")
    var expirationDate: String = "",
    @c_2("description")
    var description: String = "",
    @c_2("issuerId")
    var issuerId: String = "",
    @c_2("auditResult")
    var auditResult: String = "",
    @c_2("attachment")
    var attachment: AttachmentAnswer = AttachmentAnswer()
)
