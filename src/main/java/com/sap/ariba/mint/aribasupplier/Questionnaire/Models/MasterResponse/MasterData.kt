/*
 * Top-level envelope of a master-data response, parsed by Gson. The records arrive as a list of
 * DataItem, alongside nested ErrorsByVendor and DebugInfo objects and the paging and status
 * fields.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse

import com.google.gson.annotations.SerializedName

data class MasterData(

	@field:SerializedName("errorMessages")
	val errorMessages: List<Any?>? = null,

	@field:SerializedName("warningMessages")
	val warningMessages: Any? = null,

	@field:SerializedName("moreDataAvailable")
	val moreDataAvailable: Boolean? = null,

	@field:SerializedName("data")
	val data: List<DataItem>? = null,

	@field:SerializedName("nextToken")
	val nextToken: Any? = null,

	@field:SerializedName("warnings")
	val warnings: List<Any?>? = null,

	@field:SerializedName("errorsByVendor")
	val errorsByVendor: ErrorsByVendor? = null,

	@field:SerializedName("debugInfo")
	val debugInfo: DebugInfo? = null,

	@field:SerializedName("status")
	val status: Any? = null,

	@field:SerializedName("statusCode")
	val statusCode: Int? = null
)
