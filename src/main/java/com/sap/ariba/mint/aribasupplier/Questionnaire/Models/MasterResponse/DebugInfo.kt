package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Timings are untyped Any?; check the runtime type before using them.
 */
data class DebugInfo(

	@field:c_2("storeProcessingTime")
	val storeProcessingTime: Any? = null,

	@field:c_2("requestProcessingTime")
	val requestProcessingTime: Any? = null
)
