/*
 * Listens for the result of a JSON network request. On success it clears the loading flag, drops
 * the session token and moves to the contact-admin email confirmation screen; on error it only
 * logs and clears the loading flag.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import com.androidnetworking.error.ANError

import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONObject

import app.common.AppConfig

import app.logging.Logger

internal class SendEmailCallback(private val viewModel: RegistrationViewModel) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {

        // copy keeps every other state field and changes only isLoading.
        viewModel._uiState.value = viewModel.uiState.value.copy(isLoading = false)

        AppConfig.sessionToken = null

        viewModel.proceedToContactAdminEmailConfirmationScreen()
    }

    override fun onError(error: ANError) {
        Logger.getInstance().logDebug(viewModel.TAG, "contact-admin Error ********** ")
        viewModel._uiState.value = viewModel.uiState.value.copy(isLoading = false)
    }
}
