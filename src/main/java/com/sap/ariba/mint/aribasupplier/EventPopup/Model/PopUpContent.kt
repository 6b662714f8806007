package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName as c_2

data class PopUpContent(
    @c_2("actionItems")
    val actionItems: List<ActionItem>,
    @c_2("buttons")
    val buttons: List<Button>,
    @c_2("description")
    val description: List<Description>,
    @c_2("image")
    val image: Image,
    @c_2("subTitle")
    val subTitle: SubTitle,
    @c_2("title")
    val title: Title
)
