package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName as c_2

data class Button(
    @c_2("key")
    val key: String,
    @c_2("localizedText")
    val localizedText: String,
    @c_2("type")
    val type: String,
    @c_2("url")
    val url: Url
)
