/*
 * Holds one attachment answer that Gson reads from the matching JSON keys, so any key that is
 * missing stays null.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

/**
 * fileContents is typed Any?, so Gson fills it with whatever JSON shape arrives rather than a
 * fixed type.
 */
data class AttachmentAnswer(
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileSize") val fileSize: Int? = null,
    @SerializedName("downloadUrl") val downloadUrl: String? = null,
    @SerializedName("mimeType") val mimeType: String? = null,
    @SerializedName("fileContents") val fileContents: Any? = null
)
