/*
 * Carries the single abbreviation string read by Gson, empty when the key is absent.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ZipCodeVerifierDto(
    @SerializedName("abbreviation") val abbreviation: String = ""
)
