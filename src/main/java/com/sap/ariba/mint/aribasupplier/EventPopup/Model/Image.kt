/*
 * Popup image, carrying only the source string read from src.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("src")
    val src: String
)
