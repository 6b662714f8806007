/*
 * Shows the recommendation step of sign-up, passing it the view model's current UI state and a
 * lambda that forwards screen events to handleRegistrationScreenEvent. A LaunchedEffect collects
 * navigationEvent while this composable is in composition. API failures are reported through
 * handleFailure, the company-information event moves forward and the back icon pops the stack.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.RecommendationScreen
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths
import app.common.handleFailure

internal class RecommendationContent(
    private val fragment: SignUpFragment,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {

        // collectAsState is called inline in the argument list, so each recomposition passes the
        // latest uiState value.
        RecommendationScreen(
            fragment.viewModel.uiState.collectAsState().value,
            { fragment.viewModel.handleRegistrationScreenEvent(it) }
        )

        // Launch a subscription using a coroutine
        LaunchedEffect(true) {
            // Only three event types are acted on here; any other falls to the empty else and is
            // ignored by this screen.
            fragment.viewModel.navigationEvent.collect { navigationEvent ->
                when (navigationEvent) {
                    is RegistrationNavigationEvent.RegistrationApiFailed -> {
                        fragment.requireActivity().handleFailure(navigationEvent.failedResult, cancellable = false, title = R.string.OK, isSignInFlow = false)
                    }
                    is RegistrationNavigationEvent.OpenCompanyInformationScreen -> {
                        navController.navigate(SignUpPaths.CompanyInformationScreen.screen)
                    }
                    is RegistrationNavigationEvent.BackIconClicked -> {
                        navController.navigateUp()
                    }

                    else -> {}
                }
            }
        }
    }
}
