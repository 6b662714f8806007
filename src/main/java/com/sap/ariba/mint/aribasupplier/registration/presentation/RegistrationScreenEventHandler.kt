/*
 * Passes every registration screen event unchanged to the view model's
 * handleRegistrationScreenEvent, the same as AccountReviewEventHandler.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

class RegistrationScreenEventHandler(
    private val fragment: SignUpFragment,
) : (RegistrationScreenEvent) -> Unit {

    override fun invoke(event: RegistrationScreenEvent) {
        fragment.viewModel.handleRegistrationScreenEvent(event)
    }

}
