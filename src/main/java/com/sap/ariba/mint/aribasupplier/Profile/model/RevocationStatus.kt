package com.sap.ariba.mint.aribasupplier.Profile.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Same text and value shape as ResultDto, without the description field.
 */
data class RevocationStatus(
    @c_2("text") val text: String = "",
    @c_2("value") val value: String = ""
)
