package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * description is var, while text and value are fixed once constructed.
 */
data class ResultDto(
    @c_2("description") var description: String = "",
    @c_2("text") val text: String = "",
    @c_2("value") val value: String = ""
)
