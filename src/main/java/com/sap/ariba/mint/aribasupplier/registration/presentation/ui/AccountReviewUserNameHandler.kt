/*
 * Wraps each user name string, unchanged, in a UserNameUpdated event and forwards it to
 * handleEvent on every call; the handler keeps no state.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class AccountReviewUserNameHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(userName: String) {
        handleEvent(RegistrationScreenEvent.UserNameUpdated(userName))
    }
}
