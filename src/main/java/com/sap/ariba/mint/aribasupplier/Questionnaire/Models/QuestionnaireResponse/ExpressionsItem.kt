package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

import java.util.ArrayList

/**
 * Items nest through expressions into a tree. clientSideVisibilityOperationResult is the only var,
 * so it can change after construction.
 */
data class ExpressionsItem(

	@c_2("itemId")
	val itemId: String? = null,

	@c_2("isCompoundExpression")
	val isCompoundExpression: Boolean? = null,

	@c_2("matchType")
	val matchType: String? = null,

	@c_2("answerType")
	val answerType: String? = null,

	@c_2("expectedValue")
	val expectedValue: Any? = null,

	@c_2("id")
	val id: String? = null,

	@c_2("operation")
	val operation: String? = null,

	@c_2("expressions")
	val expressions: ArrayList<ExpressionsItem?>? = null,

	@c_2("clientSideVisibilityOperationResult")
	var clientSideVisibilityOperationResult:Boolean? = null
)
