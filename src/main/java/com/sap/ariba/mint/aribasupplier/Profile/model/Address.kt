package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to an empty string, so a missing address part is "" rather than null.
 */
data class Address (
    @c_2("city")
    val city: String = "",
    @c_2("countryId")
    val countryId: String = "",
    @c_2("postalCode")
    val postalCode: String = "",
    @c_2("stateAbbrev")
    val stateAbbrev: String = "",
    @c_2("stateCode")
    val stateCode: String = "",
    @c_2("street1")
    val street1: String = "",
    @c_2("street2")
    val street2: String = "",
    @c_2("street3")
    val street3: String = "",
    @c_2("street4")
    val street4: String = ""
)
