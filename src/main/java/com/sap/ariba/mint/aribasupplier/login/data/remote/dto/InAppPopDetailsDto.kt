package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * DTO holding an in-app pop-up's name and whether it is enabled.
 */
data class InAppPopDetailsDto(
	@SerializedName ("name")
	var name: String = "",
	@SerializedName ("isEnabled")
	var isEnabled: Boolean = false
)
