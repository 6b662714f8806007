package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

import java.util.ArrayList

/**
 * Every field defaults to null and may be absent; expressions can be null rather than empty.
 */
data class EditabilityCondtion(

	@c_2("name")
	val name: String? = null,

	@c_2("description")
	val description: String? = null,

	@c_2("expressions")
	val expressions: ArrayList<ExpressionsItem?>? = null
)
