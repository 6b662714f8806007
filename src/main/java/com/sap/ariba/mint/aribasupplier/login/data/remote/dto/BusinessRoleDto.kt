package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * Fields default to empty strings rather than null, so callers need no null handling.
 */
data class BusinessRoleDto(
    @field:c_2("text")
    val text: String = "",
    @field:c_2("value")
    val value: String = "",
    @field:c_2("description")
    val description: String = ""
)
