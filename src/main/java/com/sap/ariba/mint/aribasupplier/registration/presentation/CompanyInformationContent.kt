/*
 * Renders the company-information sign-up step and turns the view model's navigation events into
 * screen changes. The screen gets three arguments: an exit callback, the current UI state, and a
 * lambda that forwards screen events to handleRegistrationScreenEvent. The exit callback wipes the
 * launching activity's intent and the clipboard, then swaps in LoginFragment. A LaunchedEffect
 * collects navigationEvent while this composable stays in composition, mapping each event to a
 * NavHostController move or a handleFailure call on the activity.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.CompanyInformationScreen
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths
import app.common.handleFailure
import app.common.replaceFragment
import app.login.LoginFragment

internal class CompanyInformationContent(
    private val fragment: SignUpFragment,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Reading .value inside composition subscribes this composable to uiState, so every new
        // state recomposes the screen with the fresh value.
        val viewState = fragment.viewModel.uiState.collectAsState().value

        CompanyInformationScreen(
            {
                // The intent is reset piece by piece: extras, action, data and flags, then the
                // token and buyerANId extras. This leaves none of those values on the activity
                // intent once LoginFragment takes over.
                fragment.requireActivity().intent?.replaceExtras(Bundle())
                fragment.requireActivity().intent?.action = ""
                fragment.requireActivity().intent?.data = null
                fragment.requireActivity().intent?.flags = 0
                fragment.requireActivity().intent?.removeExtra("token")
                fragment.requireActivity().intent?.removeExtra("buyerANId")
                // clearPrimaryClip removes the system-wide primary clip, not only something this
                // screen placed there; the cast expects the clipboard service to be a
                // ClipboardManager.
                val clipboardManager = fragment.requireActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.clearPrimaryClip()
                fragment.replaceFragment(LoginFragment())
            },
            viewState,
            { fragment.viewModel.handleRegistrationScreenEvent(it) }
        )

        // Launch a subscription using a coroutine
        LaunchedEffect(true) {
            // The constant key means the collector starts once, on first composition, and is not
            // restarted by recomposition. It is cancelled when this composable leaves composition.
            // Event types not matched below reach the empty else branch and are dropped.
            fragment.viewModel.navigationEvent.collect { navigationEvent ->
                when (navigationEvent) {
                    is RegistrationNavigationEvent.RegistrationApiFailed -> {
                        fragment.requireActivity().handleFailure(navigationEvent.failedResult, cancellable = false, title = R.string.OK, isSignInFlow = false)
                    }
                    is RegistrationNavigationEvent.AgreementScreen -> {
                        navController.navigate(SignUpPaths.RegistrationAgreementScreen.screen)
                    }
                    is RegistrationNavigationEvent.OpenRecommendationScreen -> {
                        navController.navigate(SignUpPaths.RecommendationScreen.screen)
                    }
                    is RegistrationNavigationEvent.OpenAccountInformationScreen -> {
                        navController.navigate(SignUpPaths.AccountInformationScreen.screen)
                    }
                    is RegistrationNavigationEvent.BackIconClicked -> {
                        // navigateUp pops back to the previous destination in this
                        // NavHostController's back stack.
                        navController.navigateUp()
                    }
                    else -> {}
                }
            }
        }
    }
}
