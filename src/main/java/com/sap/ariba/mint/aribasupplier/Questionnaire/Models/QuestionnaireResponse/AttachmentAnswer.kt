package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null; fileContents has no fixed type.
 */
data class AttachmentAnswer(
    @c_2("fileName") val fileName: String? = null,
    @c_2("fileSize") val fileSize: Int? = null,
    @c_2("downloadUrl") val downloadUrl: String? = null,
    @c_2("mimeType") val mimeType: String? = null,
    @c_2("fileContents") val fileContents: Any? = null
)
