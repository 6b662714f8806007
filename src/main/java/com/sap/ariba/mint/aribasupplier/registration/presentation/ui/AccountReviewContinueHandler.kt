/*
 * Turns each no-argument call into one ContinueNewAccountClicked event passed to the injected
 * handleEvent function, with no other effect.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class AccountReviewContinueHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        handleEvent(RegistrationScreenEvent.ContinueNewAccountClicked)
    }
}
