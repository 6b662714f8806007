/*
 * Holds a postal address read from JSON by Gson, with each property bound to the JSON key of the
 * same name.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to an empty string, so Kotlin emits a no-argument constructor and keys
 * missing from the JSON stay empty.
 */
data class Address (
    @SerializedName("city")
    val city: String = "",
    @SerializedName("countryId")
    val countryId: String = "",
    @SerializedName("postalCode")
    val postalCode: String = "",
    @SerializedName("stateAbbrev")
    val stateAbbrev: String = "",
    @SerializedName("stateCode")
    val stateCode: String = "",
    @SerializedName("street1")
    val street1: String = "",
    @SerializedName("street2")
    val street2: String = "",
    @SerializedName("street3")
    val street3: String = "",
    @SerializedName("street4")
    val street4: String = ""
)
