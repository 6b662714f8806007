/*
 * Sends the email after a token refresh, but only when the refresh succeeded and returned a
 * non-empty token; any other result does nothing.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import auth.RefreshTokenResult

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.ensureActive

internal class SendEmailClickedSubscribeAction(private val viewModel: RegistrationViewModel) {

    suspend fun invoke(value: Any) {
        // Throws if the coroutine was cancelled, so no email is sent after cancellation.
        coroutineContext.ensureActive()

        val result = (value as RefreshTokenResult)
        if (result.success) {
            if (!result.tokenResult.isNullOrEmpty()) {
                viewModel.sendEmail()
            }
        }
    }
}
