package com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.dto

import com.google.gson.annotations.SerializedName as c_2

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
    @c_2("description")
    val description: String = "",
    @c_2("text")
    val text: String = "",
    @c_2("value")
    val value: String = ""
)
