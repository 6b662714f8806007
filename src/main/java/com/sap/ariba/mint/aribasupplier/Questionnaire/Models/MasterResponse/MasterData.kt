package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every list, flag and code may be null rather than empty or false, so callers must test each
 * before use.
 */
data class MasterData(

	@field:c_2("errorMessages")
	val errorMessages: List<Any?>? = null,

	@field:c_2("warningMessages")
	val warningMessages: Any? = null,

	@field:c_2("moreDataAvailable")
	val moreDataAvailable: Boolean? = null,

	@field:c_2("data")
	val data: List<DataItem>? = null,

	@field:c_2("nextToken")
	val nextToken: Any? = null,

	@field:c_2("warnings")
	val warnings: List<Any?>? = null,

	@field:c_2("errorsByVendor")
	val errorsByVendor: ErrorsByVendor? = null,

	@field:c_2("debugInfo")
	val debugInfo: DebugInfo? = null,

	@field:c_2("status")
	val status: Any? = null,

	@field:c_2("statusCode")
	val statusCode: Int? = null
)
