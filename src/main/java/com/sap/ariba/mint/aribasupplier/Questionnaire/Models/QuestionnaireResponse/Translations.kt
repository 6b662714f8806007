package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only the "en" key is modelled; it defaults to null.
 */
data class Translations(@c_2("en") val en: String? = null)
