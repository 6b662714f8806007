/*
 * Composable content for the sign-up token destination. It draws the token screen from the view
 * model's state, sends screen events to the view model, and listens for the event that opens the
 * agreement screen. There are two ways back to the login fragment. The sign-in callback only
 * clears the clipboard. The system back button first resets the activity's launch intent and then
 * clears the clipboard.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.activity.compose.BackHandler
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.login.LoginFragment
import app.common.replaceFragment

import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpTokenScreen

class SignUpTokenContent(
    private val fragment: SignUpFragment,
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // collectAsState recomposes this screen each time uiState emits a new value.
        SignUpTokenScreen(
            registrationViewState = fragment.viewModel.uiState.collectAsState().value,
            onSignInClicked = {
                val cb = fragment.requireActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cb.clearPrimaryClip()
                fragment.replaceFragment(LoginFragment())
            },
            handleEvent = { fragment.viewModel.handleRegistrationScreenEvent(it) }
        )

        // With a constant key, the collector starts once when this destination enters composition
        // and is cancelled when it leaves. Only AgreementScreen events are acted on.
        LaunchedEffect(key1 = true) {
            fragment.viewModel.navigationEvent.collect {
                when (it) {
                    is RegistrationNavigationEvent.AgreementScreen -> navController.navigate(
                        SignUpPaths.RegistrationAgreementScreen.screen
                    )
                    else -> {}
                }
            }
        }
        // Drop the invitation deep link data before leaving the sign-up flow
        BackHandler(true) {
            // The handler is always enabled, so a back press here does not pop the navigation back
            // stack but runs these resets instead.
            fragment.requireActivity().intent?.replaceExtras(Bundle())
            fragment.requireActivity().intent?.action = ""
            fragment.requireActivity().intent?.data = null
            fragment.requireActivity().intent?.flags = 0
            fragment.requireActivity().intent?.removeExtra("token")
            fragment.requireActivity().intent?.removeExtra("buyerANId")

            val cb = fragment
                .requireActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cb.clearPrimaryClip()
            fragment.replaceFragment(LoginFragment())
        }
    }
}
