/*
 * Holds a postal code format and its regex read by Gson; only regex is nullable.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class PostalCodeRegexValues(
    @SerializedName("ZipFormat")
    var zipFormat: String = "",
    @SerializedName("Regex")
    var regex: String? = ""
)
