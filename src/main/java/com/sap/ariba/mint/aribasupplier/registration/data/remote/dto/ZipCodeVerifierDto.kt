package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * An empty string is used when no abbreviation is supplied.
 */
data class ZipCodeVerifierDto(
    @c_2("abbreviation") val abbreviation: String = ""
)
