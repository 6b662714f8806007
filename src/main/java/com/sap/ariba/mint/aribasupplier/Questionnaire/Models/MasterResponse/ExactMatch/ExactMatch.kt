package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property is nullable and defaults to null, so callers must handle any absent field, and
 * data may hold null elements.
 */
data class ExactMatch(
    @c_2("data") val `data`: List<Data?>? = null,
    @c_2("debugInfo") val debugInfo: DebugInfo? = null,
    @c_2("errorMessages") val errorMessages: List<Any?>? = null,
    @c_2("errorsByVendor") val errorsByVendor: ErrorsByVendor? = null,
    @c_2("moreDataAvailable") val moreDataAvailable: Boolean? = null,
    @c_2("nextToken") val nextToken: Any? = null,
    @c_2("status") val status: Any? = null,
    @c_2("statusCode") val statusCode: Int? = null,
    @c_2("warningMessages") val warningMessages: Any? = null,
    @c_2("warnings") val warnings: List<Any?>? = null
)
