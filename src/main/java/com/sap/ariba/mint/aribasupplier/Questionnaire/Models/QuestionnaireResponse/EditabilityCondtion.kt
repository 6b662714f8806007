/*
 * Gson model of a named condition built from a list of expression items.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Each field defaults to null, so JSON keys that are absent leave it null.
 */
data class EditabilityCondtion(

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("description")
	val description: String? = null,

	@SerializedName("expressions")
	val expressions: ArrayList<ExpressionsItem?>? = null
)
