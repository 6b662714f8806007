package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName as c_2

data class Image(
    @c_2("src")
    val src: String
)
