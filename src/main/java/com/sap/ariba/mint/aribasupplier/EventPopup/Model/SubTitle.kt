/*
 * Subtitle of a popup: a key plus its localized display text.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class SubTitle(
    @SerializedName("key")
    val key: String,
    @SerializedName("localizedText")
    val localizedText: String
)
