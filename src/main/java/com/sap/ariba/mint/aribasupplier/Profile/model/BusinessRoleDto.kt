/*
 * Carries one business role as text, value and description strings read from JSON by Gson.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

data class BusinessRoleDto(
    @SerializedName("text")
    val text: String = "",
    @SerializedName("value")
    val value: String = "",
    @SerializedName("description")
    val description: String = ""
)
