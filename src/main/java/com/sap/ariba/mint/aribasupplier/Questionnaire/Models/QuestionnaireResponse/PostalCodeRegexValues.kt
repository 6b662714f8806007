package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Regex may be null even though its default is empty; ZipFormat never is.
 */
data class PostalCodeRegexValues(
    @c_2("ZipFormat")
    var zipFormat: String = "",
    @c_2("Regex")
    var regex: String? = ""
)
