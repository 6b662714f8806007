/*
 * Tags a check result as warning, error or valid, each with a short type code.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator

enum class ErrorType(val type: String) {
    Warning("W"), Error("E"), Valid("")
}
