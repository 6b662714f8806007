/*
 * Forwards each phone string, as typed and unchecked, to handleEvent wrapped in a UserPhoneUpdated
 * event; nothing is stored between calls.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class AccountReviewPhoneHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(phone: String) {
        handleEvent(RegistrationScreenEvent.UserPhoneUpdated(phone))
    }
}
