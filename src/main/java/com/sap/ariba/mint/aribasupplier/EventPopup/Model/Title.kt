package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Pairs a key with its localized text; neither value may be null.
 */
data class Title(

        @c_2("key")
        val key: String,
        @c_2("localizedText")
        val localizedText: String
)
