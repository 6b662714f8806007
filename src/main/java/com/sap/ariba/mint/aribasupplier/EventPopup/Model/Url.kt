/*
 * Gson-mapped pair of a path and its type, read from JSON.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName

data class Url(

        @SerializedName("path")
        val path: String,
        @SerializedName("type")
        val type: String
) {}
