/*
 * Holds one result read by Gson with fieldName, fieldValue, severity and valid; missing keys keep
 * the empty-string and false defaults.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ResultDto(
    @SerializedName("fieldName") val fieldName: String = "",
    @SerializedName("fieldValue") val fieldValue: String = "",
    @SerializedName("severity") val severity: String = "",
    @SerializedName("valid") val valid: Boolean = false
)
