/*
 * Top-level popup response: the popUps list, defaulting to an empty ArrayList.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class EventPopupResults(
    @SerializedName("popUps")
    val popUps: List<PopUp> = java.util.ArrayList()
)
