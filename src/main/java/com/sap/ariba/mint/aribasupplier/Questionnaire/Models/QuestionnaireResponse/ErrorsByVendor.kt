/*
 * Wraps one untyped value, which Gson reads from the JSON key "any".
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

data class ErrorsByVendor(

	val any: Any? = null
)
