/*
 * Key, shown text and type; with no annotations, Gson maps fields by property name.
 */
package com.sap.ariba.mint.aribasupplier.EventPopup.Model

data class Description(
    val key: String,
    val localizedText: String,
    val type: String
)
