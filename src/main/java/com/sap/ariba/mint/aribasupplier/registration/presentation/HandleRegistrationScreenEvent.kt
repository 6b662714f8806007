/*
 * Forwards each registration screen event, unchanged, to the fragment's view model, so UI code can
 * take it as a plain function value.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

class HandleRegistrationScreenEvent(private val fragment: SignUpFragment) :
    (RegistrationScreenEvent) -> Unit {
    override fun invoke(event: RegistrationScreenEvent) {
        fragment.viewModel.handleRegistrationScreenEvent(event)
    }

}
