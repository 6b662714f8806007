package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields have defaults, so ResultDto() gives empty strings and valid false.
 */
data class ResultDto(
    @c_2("fieldName") val fieldName: String = "",
    @c_2("fieldValue") val fieldValue: String = "",
    @c_2("severity") val severity: String = "",
    @c_2("valid") val valid: Boolean = false
)
