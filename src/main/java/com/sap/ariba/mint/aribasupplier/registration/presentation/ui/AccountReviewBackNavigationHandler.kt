/*
 * Adapts a no-argument click callback by sending one BackNavigationArrowClicked event to the
 * injected handleEvent function on each call.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class AccountReviewBackNavigationHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        handleEvent(RegistrationScreenEvent.BackNavigationArrowClicked)
    }
}
