/*
 * Wraps each email string, passed on as given and unchecked, in an EmailChanged event and hands it
 * to handleEvent on every call.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class AccountReviewEmailHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(email: String) {
        handleEvent(RegistrationScreenEvent.EmailChanged(email))
    }
}
