package com.sap.ariba.mint.aribasupplier.registration.presentation

import com.androidnetworking.error.ANError as a_2

import com.androidnetworking.interfaces.JSONObjectRequestListener as c_2

import org.json.JSONObject

import app.common.AppConfig

import app.logging.Logger

internal class SendEmailCallback(private val viewModel: RegistrationViewModel) : c_2 {
    override fun onResponse(response: JSONObject) {

        // Copying the current state clears only the loading flag; other fields stay.
        viewModel._uiState.value = viewModel.uiState.value.copy(isLoading = false)

        // Session token is discarded after a successful send.
        AppConfig.sessionToken = null

        viewModel.proceedToContactAdminEmailConfirmationScreen()
    }

    override fun onError(error: a_2) {
        Logger.getInstance().logDebug(viewModel.TAG, "contact-admin Error ********** ")
        viewModel._uiState.value = viewModel.uiState.value.copy(isLoading = false)
    }
}
