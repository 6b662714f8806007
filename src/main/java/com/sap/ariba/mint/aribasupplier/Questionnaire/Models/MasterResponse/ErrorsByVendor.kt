/*
 * Wraps one untyped value, which Gson reads from the JSON key "any", since no SerializedName is
 * given.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse

data class ErrorsByVendor(

	val any: Any? = null
)
