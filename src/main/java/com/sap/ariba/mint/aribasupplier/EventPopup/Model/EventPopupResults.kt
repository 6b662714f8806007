package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName as c_2

data class EventPopupResults(
    @c_2("popUps")
    val popUps: List<PopUp> = java.util.ArrayList()
)
