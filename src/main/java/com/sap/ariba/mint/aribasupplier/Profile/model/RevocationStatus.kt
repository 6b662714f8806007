/*
 * Text and value pair for the revocation state, shared by PrivacyData and RevocationResponse.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

data class RevocationStatus(
    @SerializedName("text") val text: String = "",
    @SerializedName("value") val value: String = ""
)
