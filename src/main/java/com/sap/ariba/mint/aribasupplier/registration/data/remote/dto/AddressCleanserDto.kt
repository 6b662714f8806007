/*
 * Gson target for the address cleanser reply. Every field has a default, so JSON keys that are
 * absent leave empty strings or zero.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AddressCleanserDto(
	@SerializedName("access_token")
	val accessToken: String = "",
	@SerializedName("expires_in")
	val expiresIn: Int = 0,
	@SerializedName("jti")
	val jti: String = "",
	@SerializedName("scope")
	val scope: String = "",
	@SerializedName("token_type")
	val tokenType: String = ""
)
