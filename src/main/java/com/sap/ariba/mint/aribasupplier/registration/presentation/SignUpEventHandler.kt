/*
 * Function object that forwards each RegistrationScreenEvent to the fragment's view model. It can
 * be passed wherever a (RegistrationScreenEvent) -> Unit callback is expected.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class SignUpEventHandler(private val fragment: SignUpFragment): (RegistrationScreenEvent) -> Unit {
    override fun invoke(event: RegistrationScreenEvent) {
        fragment.viewModel.handleRegistrationScreenEvent(event)
    }
}
