package com.sap.ariba.mint.aribasupplier.EventPopup.Model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds a path and its type; both are required non-null strings.
 */
data class Url(

        @c_2("path")
        val path: String,
        @c_2("type")
        val type: String
) {}
