/*
 * Pairs a pop-up name with an on/off state, empty and disabled by default.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

data class InAppPopDetails(
    var name: String = "",
    var isEnabled: Boolean = false
)
