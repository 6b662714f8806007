package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

/**
 * Handler for company name updates in the account review screen.
 */
internal class AccountReviewCompanyNameHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(companyName: String) {
        // Every change is sent as an event exactly as typed; no trimming or validation happens
        // here.
        handleEvent(RegistrationScreenEvent.CompanyNameUpdated(companyName))
    }
}
