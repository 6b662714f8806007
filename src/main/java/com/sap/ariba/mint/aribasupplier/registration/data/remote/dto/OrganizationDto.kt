/*
 * Holds one organization record that Gson reads from JSON, each property bound to its key.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, which gives a no-argument constructor, so absent keys keep these
 * values; only duns may be null.
 */
data class OrganizationDto(
    @SerializedName("city")
    val city: String = "",
    @SerializedName("country")
    val country: String = "",
    @SerializedName("duns")
    val duns: String? = null,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("numberOfRelationships")
    val numberOfRelationships: Int = 0,
    @SerializedName("orgId")
    val orgId: String = "",
    @SerializedName("state")
    val state: String = "",
    @SerializedName("street")
    val street: String = ""
)
