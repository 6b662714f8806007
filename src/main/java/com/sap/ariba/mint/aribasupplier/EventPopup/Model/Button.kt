/*
 * One popup button as Gson reads it: key, displayed text, type string and url.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class Button(
    @SerializedName("key")
    val key: String,
    @SerializedName("localizedText")
    val localizedText: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("url")
    val url: Url
)
