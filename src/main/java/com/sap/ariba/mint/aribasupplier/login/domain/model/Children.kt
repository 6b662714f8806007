package com.sap.ariba.mint.aribasupplier.login.domain.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each annotation targets the backing field and repeats its property's name.
 */
data class Children(
    @field:c_2("componentName")
    val componentName: String = "",
    @field:c_2("label")
    val label: String = "",
    @field:c_2("redirectURL")
    val redirectURL: String = ""
)
