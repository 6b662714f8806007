/*
 * One action item of a popup, read by Gson: description, title and url.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class ActionItem(
    @SerializedName("description")
    val description: Description,
    @SerializedName("title")
    val title: Title,
    @SerializedName("url")
    val url: Url
)
