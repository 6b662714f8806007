/*
 * Holds a nullable string resource id per account field; null means no message to show.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator

class AccountInformationErrors(
    val emailNameErrorId: Int?,
    val userNameErrorId: Int?,
    val passwordErrorId: Int?,
    val verifyPasswordErrorId: Int?
)
