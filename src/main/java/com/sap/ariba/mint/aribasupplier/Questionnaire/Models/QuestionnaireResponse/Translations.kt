/*
 * Gson model for translated text; holds only English, null when absent.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class Translations(@SerializedName("en") val en: String? = null)
