/*
 * Holds one certificate answer from a questionnaire response as a value that Gson maps to and from
 * JSON. Each property is bound to the JSON key of the same name. All properties are mutable and
 * have defaults, so an instance can be built empty and filled in later.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

/**
 * Dates and the year stay as raw, unparsed strings. The attachment default is evaluated on each
 * construction, so every new instance gets its own AttachmentAnswer unless one is passed in.
 */
data class CertificateAnswer(
    @SerializedName("certified")
    var certified: Boolean = false,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("certificateType")
    var certificateType: String = "",
    @SerializedName("issuer")
    var issuer: String = "",
    @SerializedName("yearOfPublication")
    var yearOfPublication: String = "",
    @SerializedName("certificateNumber")
    var certificateNumber: String = "",
    @SerializedName("certificateLocation")
    var certificateLocation: String = "",
    @SerializedName("effectiveDate")
    var effectiveDate: String = "",
    @SerializedName("expirationDate")
    var expirationDate: String = "",
    @SerializedName("description")
    var description: String = "",
    @SerializedName("issuerId")
    var issuerId: String = "",
    @SerializedName("auditResult")
    var auditResult: String = "",
    @SerializedName("attachment")
    var attachment: AttachmentAnswer = AttachmentAnswer()
)
