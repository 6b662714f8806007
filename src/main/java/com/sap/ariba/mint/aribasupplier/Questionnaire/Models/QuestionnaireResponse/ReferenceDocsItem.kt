/*
 * Describes one reference document read by Gson from same-named JSON keys; every field defaults to
 * null, and comment and fileContents are Any?, so they accept whatever JSON shape arrives.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class ReferenceDocsItem(

        @SerializedName("fileName")
        val fileName: String? = null,

        @SerializedName("fileSize")
        val fileSize: Int? = null,

        @SerializedName("downloadUrl")
        val downloadUrl: String? = null,

        @SerializedName("comment")
        val comment: Any? = null,

        @SerializedName("mimeType")
        val mimeType: String? = null,

        @SerializedName("fileContents")
        val fileContents: Any? = null
)
