package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import dd.c_2

data class EventPopupResults(
    @c_2("popUps")
    val popUps: List<PopUp> = java.util.ArrayList()
)
