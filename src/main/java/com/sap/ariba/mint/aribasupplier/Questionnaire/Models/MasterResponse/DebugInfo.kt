/*
 * Carries two timing values from a response's debug section, typed Any? so any JSON shape parses.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse

import com.google.gson.annotations.SerializedName

data class DebugInfo(

	@field:SerializedName("storeProcessingTime")
	val storeProcessingTime: Any? = null,

	@field:SerializedName("requestProcessingTime")
	val requestProcessingTime: Any? = null
)
