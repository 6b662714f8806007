/*
 * Gson reads terms-of-use data into this holder using the @SerializedName keys; all four fields
 * are Strings that default to "", including the availability flag.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

data class TouDto(
    @SerializedName("isNewTOUAvailable")
    var isNewTOUAvailable:String = "",
    @SerializedName("touURL")
    val touURL: String = "",
    @SerializedName("usrID")
    val usrID: String = "",
    @SerializedName("usrName")
    val usrName: String = ""
)
