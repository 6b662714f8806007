package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName as c_2

data class PopUp(
    @c_2("popUpContent")
    val popUpContent: PopUpContent,
    @c_2("popUpName")
    val popUpName: String
)
