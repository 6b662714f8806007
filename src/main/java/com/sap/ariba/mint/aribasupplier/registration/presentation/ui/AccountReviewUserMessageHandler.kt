/*
 * Wraps each message string, unchanged, in a UserMessageUpdated event and forwards it to
 * handleEvent on every call; the handler keeps no state.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class AccountReviewUserMessageHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(message: String) {
        handleEvent(RegistrationScreenEvent.UserMessageUpdated(message))
    }
}
