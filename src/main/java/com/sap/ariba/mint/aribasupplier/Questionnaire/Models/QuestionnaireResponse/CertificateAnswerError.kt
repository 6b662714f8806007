package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Mirrors CertificateAnswer field for field, each key suffixed "Error". Every entry is a String,
 * even for the Boolean certified and the nested attachment, so adding or renaming a field there
 * means doing it here too.
 */
data class CertificateAnswerError(
    @c_2("certifiedError")
    var certifiedError: String = "",
    @c_2("idError")
    var idError: String = "",
    @c_2("certificateTypeError")
    var certificateTypeError: String = "",
    @c_2("issuerError")
    var issuerError: String = "",
    @c_2("yearOfPublicationError")
    var yearOfPublicationError: String = "",
    @c_2("certificateNumberError")
    var certificateNumberError: String = "",
    @c_2("certificateLocationError")
    var certificateLocationError: String = "",
    @c_2("effectiveDateError")
    var effectiveDateError: String = "",
    @c_2("expirationDateError")
    var expirationDateError: String = "",
    @c_2("descriptionError")
    var descriptionError: String = "",
    @c_2("issuerIdError")
    var issuerIdError: String = "",
    @c_2("auditResultError")
    var auditResultError: String = "",
    @c_2("attachmentError")
    var attachmentError: String = ""
)
