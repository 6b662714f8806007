/*
 * Pairs one popup's content with its name, read from popUpContent and popUpName.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class PopUp(
    @SerializedName("popUpContent")
    val popUpContent: PopUpContent,
    @SerializedName("popUpName")
    val popUpName: String
)
