/*
 * Holds nullable message resource ids for company name and address fields; the company name has
 * separate error, DQM and warning slots.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator

class InputErrors(
    val companyNameErrorId: Int?,
    val companyNameDqmErrorId: Int?,
    val companyNameWarningId: Int?,
    val address1: Int?,
    val address2: Int?,
    val address3: Int?,
    val city: Int?,
    val state: Int?,
    val zipCode: Int?,
    val country: Int?
)
