/*
 * Holds nullable message ids for first and last name; null means no error.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator

class UserInformationErrors(
    val firstNameErrorId: Int?,
    val lastNameErrorId: Int?
)
