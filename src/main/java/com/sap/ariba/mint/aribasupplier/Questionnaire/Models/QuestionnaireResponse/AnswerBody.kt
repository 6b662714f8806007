/*
 * Builds an immutable AnswerBody only through the chained Builder, because its constructor is
 * private.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

class AnswerBody
private constructor(val itemId: String?, val answer: String?, val itemTag: String?) {

	data class Builder(var itemId: String? = null, var answer: String? = null, var itemTag: String? = null) {
		fun itemId(itemId: String) = apply { this.itemId = itemId }

		fun answer(answer: String) = apply { this.answer = answer }

		fun itemTag(itemTag: String) = apply { this.itemTag = itemTag }

		/**
		 * Any field whose setter was never called stays null in the result.
		 */
		fun build() = AnswerBody(itemId, answer,itemTag)
	}
}
