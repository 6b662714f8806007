/*
 * Carries error text for a certificate answer, with one string for each property of
 * CertificateAnswer. Each string is named with an Error suffix and mapped by Gson to the JSON key
 * of the same name. Every property is mutable and starts as an empty string, so messages can be
 * set one field at a time.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

/**
 * attachmentError is a single string, even though the matching attachment in CertificateAnswer is
 * a nested object.
 */
data class CertificateAnswerError(
    @SerializedName("certifiedError")
    var certifiedError: String = "",
    @SerializedName("idError")
    var idError: String = "",
    @SerializedName("certificateTypeError")
    var certificateTypeError: String = "",
    @SerializedName("issuerError")
    var issuerError: String = "",
    @SerializedName("yearOfPublicationError")
    var yearOfPublicationError: String = "",
    @SerializedName("certificateNumberError")
    var certificateNumberError: String = "",
    @SerializedName("certificateLocationError")
    var certificateLocationError: String = "",
    @SerializedName("effectiveDateError")
    var effectiveDateError: String = "",
    @SerializedName("expirationDateError")
    var expirationDateError: String = "",
    @SerializedName("descriptionError")
    var descriptionError: String = "",
    @SerializedName("issuerIdError")
    var issuerIdError: String = "",
    @SerializedName("auditResultError")
    var auditResultError: String = "",
    @SerializedName("attachmentError")
    var attachmentError: String = ""
)
