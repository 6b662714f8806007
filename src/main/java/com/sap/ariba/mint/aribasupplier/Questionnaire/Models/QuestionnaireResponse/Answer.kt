/*
 * Holds one questionnaire answer as Gson maps it to and from JSON, each property bound by
 * @SerializedName to the JSON key of the same name. Most properties are nullable and default to
 * null. The answer, formatErrorMessage and regexPattern fields default to empty strings instead,
 * and errorResponse defaults to a QuestionnaireError built from "0".
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Gson can use it,
 * letting keys absent from the JSON keep these defaults. The var properties can be changed after
 * parsing.
 */
data class Answer(

		@SerializedName("itemId") var itemId: String? = null,
		@SerializedName("alternative") var alternative: String? = null,
		@SerializedName("externalSystemCorrelationId") var externalSystemCorrelationId: String? = null,
		@SerializedName("answer") var answer: String = "",
		@SerializedName("formatErrorMessage") var formatErrorMessage: String = "",
		@SerializedName("regexPattern") var regexPattern: String = "",
		@SerializedName("itemTag") var itemTag: String? = null,
		@SerializedName("moreValue") var moreValue: String? = null,
		@SerializedName("sliceVersion") var sliceVersion: Int? = null,
		@SerializedName("sliceIncarnationVersion") var sliceIncarnationVersion: Int? = null,
		@SerializedName("multiValueAnswer") var multiValueAnswer: String? = null,
		@SerializedName("addressAnswer") var addressAnswer: String? = null,
		@SerializedName("extendedAddressAnswer") var extendedAddressAnswer: String? = null,
		@SerializedName("attachmentAnswer") var attachmentAnswer: String? = null,
		@SerializedName("certificateAnswer") var certificateAnswer: String? = null,
		@SerializedName("comments") var comments: String? = null,
		@SerializedName("bankAccountAnswer") var bankAccountAnswer: String? = null,
		@SerializedName("businessPartnerAnswer") var businessPartnerAnswer: String? = null,
		@SerializedName("vendorFieldMapping") var vendorFieldMapping: String? = null,
		@SerializedName("errorResponse") var errorResponse: QuestionnaireError = QuestionnaireError("0")
)
