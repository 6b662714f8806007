/*
 * Gson target for the agreement reply. URL keys that are absent default to empty strings.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AgreementDto(
	@SerializedName("privacyStatementUrl")
	val privacyStatementUrl: String = "",
	@SerializedName("touUrl")
	val touUrl: String = "",
) {
}
