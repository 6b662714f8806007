/*
 * Holds text, value and description strings, each empty unless given.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class BusinessRole(
    val text: String = "",
    val value: String = "",
    val description: String = ""
)
