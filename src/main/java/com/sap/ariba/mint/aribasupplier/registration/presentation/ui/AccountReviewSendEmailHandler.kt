/*
 * Each no-argument call emits one SendEmailClicked event through handleEvent; the class holds no
 * state besides that function.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class AccountReviewSendEmailHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        handleEvent(RegistrationScreenEvent.SendEmailClicked)
    }
}
