/*
 * Holds one linked user record that Gson parses from JSON, with each property bound to the key
 * named in its SerializedName annotation.
 */
package com.sap.ariba.mint.aribasupplier.RenriLia.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys missing
 * from the JSON stay empty, false or zero.
 */
data class RenriLia(
    @SerializedName("createdOn")
    val createdOn: Int = 0,
    @SerializedName("email")
    val email: String = "",
    @SerializedName("externalUser")
    val externalUser: Boolean = false,
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("orgAnId")
    val orgAnId: String = "",
    @SerializedName("orgId")
    val orgId: String = "",
    @SerializedName("orgName")
    val orgName: String = "",
    @SerializedName("testUser")
    val testUser: Boolean = false,
    @SerializedName("userId")
    val userId: String = ""
)
