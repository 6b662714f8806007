/*
 * Gson model of one expression node; its nested expressions list lets nodes form a tree of any
 * depth.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Only clientSideVisibilityOperationResult is a var, so only it can be set after parsing;
 * expectedValue is typed Any, so Gson fills it with whatever JSON shape arrives.
 */
data class ExpressionsItem(

	@SerializedName("itemId")
	val itemId: String? = null,

	@SerializedName("isCompoundExpression")
	val isCompoundExpression: Boolean? = null,

	@SerializedName("matchType")
	val matchType: String? = null,

	@SerializedName("answerType")
	val answerType: String? = null,

	@SerializedName("expectedValue")
	val expectedValue: Any? = null,

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("operation")
	val operation: String? = null,

	@SerializedName("expressions")
	val expressions: ArrayList<ExpressionsItem?>? = null,

	@SerializedName("clientSideVisibilityOperationResult")
	var clientSideVisibilityOperationResult:Boolean? = null
)
