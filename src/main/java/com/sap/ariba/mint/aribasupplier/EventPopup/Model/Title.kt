/*
 * Gson-mapped pair of a key and its localized text from JSON.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class Title(

        @SerializedName("key")
        val key: String,
        @SerializedName("localizedText")
        val localizedText: String
)
