/*
 * Gson-mapped text and value pair with a description, where every field defaults to an empty
 * string.
 */
package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName

data class ResultDto(
    @SerializedName("description") var description: String = "",
    @SerializedName("text") val text: String = "",
    @SerializedName("value") val value: String = ""
)
