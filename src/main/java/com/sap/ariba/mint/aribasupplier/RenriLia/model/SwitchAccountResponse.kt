/*
 * Holds two RenriLia lists, all linked users and the recently accessed ones, each empty when its
 * JSON key is absent.
 */
package com.sap.ariba.mint.aribasupplier.RenriLia.model

import com.google.gson.annotations.SerializedName

data class SwitchAccountResponse(

    @SerializedName("linkedUsers")
    val linkedUsers: List<RenriLia> = emptyList(),
    @SerializedName("recentlyAccessedLinkedUsers")
    val recentlyAccessedLinkedUsers: List<RenriLia> = emptyList()
)
