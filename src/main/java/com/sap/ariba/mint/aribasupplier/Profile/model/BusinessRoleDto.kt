package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * All three fields default to empty strings rather than null.
 */
data class BusinessRoleDto(
    @c_2("text")
    val text: String = "",
    @c_2("value")
    val value: String = "",
    @c_2("description")
    val description: String = ""
)
