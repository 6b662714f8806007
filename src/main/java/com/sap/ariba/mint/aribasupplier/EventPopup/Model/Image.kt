package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import dd.c_2

data class Image(
    @c_2("src")
    val src: String
)
