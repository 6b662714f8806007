/*
 * Top-level exact-match response mapped by Gson through the SerializedName keys, wrapping the Data
 * entries, DebugInfo and ErrorsByVendor with the remaining status and message fields.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and default to null, so any key absent from the JSON stays null.
 */
data class ExactMatch(
    @SerializedName("data") val `data`: List<Data?>? = null,
    @SerializedName("debugInfo") val debugInfo: DebugInfo? = null,
    @SerializedName("errorMessages") val errorMessages: List<Any?>? = null,
    @SerializedName("errorsByVendor") val errorsByVendor: ErrorsByVendor? = null,
    @SerializedName("moreDataAvailable") val moreDataAvailable: Boolean? = null,
    @SerializedName("nextToken") val nextToken: Any? = null,
    @SerializedName("status") val status: Any? = null,
    @SerializedName("statusCode") val statusCode: Int? = null,
    @SerializedName("warningMessages") val warningMessages: Any? = null,
    @SerializedName("warnings") val warnings: List<Any?>? = null
)
