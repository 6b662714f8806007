package com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto

import com.google.gson.annotations.SerializedName

/**
 * ResultDto
 *
 * Data transfer object representing a individual result details.
 *
 * @property description The value of the description corresponding to the result.
 * @property text The value of the text corresponding to the result.
 * @property value The value of the value corresponding to the result.
 */
data class ResultDto(
    @SerializedName("description")
    val description: String = "",
    @SerializedName("text")
    val text: String = "",
    @SerializedName("value")
    val value: String = ""
)
