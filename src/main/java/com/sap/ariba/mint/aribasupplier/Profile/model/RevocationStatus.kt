package com.sap.ariba.mint.aribasupplier.Profile.model

import dd.c_2

/**
 * Same text and value shape as ResultDto, without the description field.
 */
data class RevocationStatus(
    @c_2("text") val text: String = "",
    @c_2("value") val value: String = ""
)
