/*
 * Carries four pass/fail flags, one per password rule such as length or mixed case.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator

class PasswordInputErrors(
    val validLength: Boolean,
    val validLowerUpper: Boolean,
    val validNumber: Boolean,
    val validSpecial: Boolean
)
