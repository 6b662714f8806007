/*
 * Builds the registration-agreement step from the token and buyerANID strings in the passed
 * extras, the view model's UI state and four handler objects that the screen receives as
 * callbacks. Navigation events are collected by RegistrationNavigationCollector in a
 * LaunchedEffect started once, and system back presses are routed to ClearIntentAction instead of
 * the default back behavior.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.RegistrationAgreementScreen

internal class RegistrationAgreementContent(
    private val fragment: SignUpFragment,
    private val extras: Bundle?,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // Missing extras or missing keys fall back to empty strings, so the screen always receives
        // non-null values.
        val token = extras?.getString("token") ?: ""
        val buyerAnId = extras?.getString("buyerANID") ?: ""

        RegistrationAgreementScreen(
            token,
            buyerAnId,
            fragment.viewModel.uiState.collectAsState().value,
            RegistrationScreenEventHandler(fragment),
            OpenSignUpTokenScreen(fragment, extras, navController),
            SignUpClearIntent(fragment)
        )

        LaunchedEffect(true) { RegistrationNavigationCollector(fragment, navController).collectNavigation() }

        BackHandler(onBack = ClearIntentAction(fragment))
    }
}
