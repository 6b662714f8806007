/*
 * Pairs a state name with its region code; both default to empty.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class State(
    val name: String = "",
    val regionCode: String = ""
)
