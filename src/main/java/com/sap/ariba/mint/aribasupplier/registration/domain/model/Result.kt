/*
 * Reports a field's name, value and severity; valid defaults to false.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class Result(
    val fieldName: String = "",
    val fieldValue: String = "",
    val severity: String = "",
    val valid: Boolean = false
)
