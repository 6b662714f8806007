/*
 * Holds a nullable string resource id for each of four fields; null means no message.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator

class ContactAdminErrors(
    val nameErrorId: Int?,
    val yourCompanyErrorId: Int?,
    val emailErrorId: Int?,
    val messageErrorId: Int?
)
