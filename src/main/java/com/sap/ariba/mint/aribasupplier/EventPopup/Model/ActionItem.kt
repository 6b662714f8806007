package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName as c_2

data class ActionItem(
    @c_2("description")
    val description: Description,
    @c_2("title")
    val title: Title,
    @c_2("url")
    val url: Url
)
