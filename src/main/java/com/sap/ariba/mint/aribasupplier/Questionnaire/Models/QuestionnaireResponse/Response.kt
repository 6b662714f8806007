/*
 * Holds the JSON body of a questionnaire response, read and written by Gson, with answers, tax
 * answer, items, messages, identifiers and status fields. Each field is nullable and defaults to
 * null, so any key missing from the JSON stays null, and callers must null-check before use.
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson can call before it fills in the fields.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class Response(

    @field:SerializedName("externalSupplierData")
    val externalSupplierData: Boolean? = null,

    @field:SerializedName("questionnaireTitle")
    val questionnaireTitle: String? = null,

    @field:SerializedName("sourceOfUpdate")
    val sourceOfUpdate: Any? = null,

    @field:SerializedName("answers")
    var answers: ArrayList<AnswersItem>? = null,

    @field:SerializedName("taxAnswer")
    val taxAnswer: AnswersItem? = null,

    @field:SerializedName("questionnaireId")
    val questionnaireId: String? = null,

    @field:SerializedName("debugInfo")
    val debugInfo: DebugInfo? = null,

    @field:SerializedName("locale")
    val locale: String? = null,

    @field:SerializedName("totalCount")
    val totalCount: Any? = null,

    @field:SerializedName("evaluationType")
    val evaluationType: Any? = null,

    @field:SerializedName("questionnaireSyncState")
    val questionnaireSyncState: Int? = null,

    @field:SerializedName("commodityLevels")
    val commodityLevels: List<Any?>? = null,

    @field:SerializedName("asyncSubmissionInProgress")
    val asyncSubmissionInProgress: Boolean? = null,

    @field:SerializedName("processId")
    val processId: String? = null,

    @field:SerializedName("draft")
    val draft: Boolean? = null,

    @field:SerializedName("workspaceId")
    val workspaceId: String? = null,

    @field:SerializedName("scoreCard")
    val scoreCard: Any? = null,

    @field:SerializedName("warningMessages")
    val warningMessages: Any? = null,

    @field:SerializedName("moreDataAvailable")
    val moreDataAvailable: Boolean? = null,

    @field:SerializedName("warnings")
    val warnings: List<Any?>? = null,

    @field:SerializedName("format")
    val format: String? = null,

    @field:SerializedName("questionnaireLocale")
    val questionnaireLocale: String? = null,

    @field:SerializedName("errorMessages")
    val errorMessages: List<Any?>? = null,

    @field:SerializedName("nextToken")
    val nextToken: Any? = null,

    @field:SerializedName("errorsByVendor")
    val errorsByVendor: ErrorsByVendor? = null,

    @field:SerializedName("requesterLocale")
    val requesterLocale: String? = null,

    @field:SerializedName("responses")
    val responses: Any? = null,

    @field:SerializedName("isSelfRegistration")
    val isSelfRegistration: Boolean? = null,

    @field:SerializedName("items")
    val items: List<ItemsItem>? = null,

    @field:SerializedName("status")
    val status: String? = null,

    @field:SerializedName("statusCode")
    val statusCode: Int? = null
)
