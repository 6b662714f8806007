/*
 * Gson-read business role entry whose text, value and description each default to an empty string.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

data class BusinessRoleDto(
    @field:SerializedName("text")
    val text: String = "",
    @field:SerializedName("value")
    val value: String = "",
    @field:SerializedName("description")
    val description: String = ""
)
