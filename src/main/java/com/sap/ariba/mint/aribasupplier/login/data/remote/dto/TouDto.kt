package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName as c_2

/**
 * isNewTOUAvailable is a String rather than a Boolean, and the only var.
 */
data class TouDto(
    @c_2("isNewTOUAvailable")
    var isNewTOUAvailable:String = "",
    @c_2("touURL")
    val touURL: String = "",
    @c_2("usrID")
    val usrID: String = "",
    @c_2("usrName")
    val usrName: String = ""
)
