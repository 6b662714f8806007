package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so callers must handle missing expressions.
 */
data class VisibilityCondition(@c_2("name") val name: String? = null,
                               @c_2("description") val description: String? = null,
                               @c_2("expressions") val expressions: ArrayList<ExpressionsItem?>? = null)
