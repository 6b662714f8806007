/*
 * Seeds the view model with the invitation token and buyer value read from the given extras, then
 * navigates to the sign-up token screen.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.os.Bundle

import androidx.navigation.NavHostController

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths

class OpenSignUpTokenScreen(
    private val fragment: SignUpFragment,
    private val extras: Bundle?,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        // The init event is sent before navigating, so the view model holds the values when the
        // token screen opens.
        fragment.viewModel.handleRegistrationScreenEvent(
            RegistrationScreenEvent.SignUpTokenInit(
                extras?.getString("token") ?: "",
                extras?.getString("buyerANID") ?: ""
            )
        )
        navController.navigate(SignUpPaths.SignUpTokenScreen.screen)
    }
}
