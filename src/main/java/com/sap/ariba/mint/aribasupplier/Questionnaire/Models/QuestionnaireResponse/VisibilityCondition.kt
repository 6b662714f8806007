/*
 * Gson model of a named, described condition built from expression items; every field and each
 * list element may be null.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class VisibilityCondition(@SerializedName("name") val name: String? = null,
                               @SerializedName("description") val description: String? = null,
                               @SerializedName("expressions") val expressions: ArrayList<ExpressionsItem?>? = null)
