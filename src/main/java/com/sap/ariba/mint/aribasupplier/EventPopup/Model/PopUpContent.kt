/*
 * Everything one popup shows: action items, buttons, description entries, image, subtitle and
 * title. Each field is read from the JSON key with the same name.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class PopUpContent(
    @SerializedName("actionItems")
    val actionItems: List<ActionItem>,
    @SerializedName("buttons")
    val buttons: List<Button>,
    @SerializedName("description")
    val description: List<Description>,
    @SerializedName("image")
    val image: Image,
    @SerializedName("subTitle")
    val subTitle: SubTitle,
    @SerializedName("title")
    val title: Title
)
