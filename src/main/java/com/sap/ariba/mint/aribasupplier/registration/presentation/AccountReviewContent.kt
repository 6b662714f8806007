/*
 * Shows the account review screen with the view model's current state and forwards its events to
 * AccountReviewEventHandler. It starts navigation-event collection once and sends system back to
 * AccountReviewBackAction. Unlike the account information content, it passes no sign-in callback.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.AccountReviewScreen

class AccountReviewContent(
    private val fragment: SignUpFragment,
    private val navController: NavHostController,
) :
    @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        AccountReviewScreen(
            registrationViewState = fragment.viewModel.uiState.collectAsState().value as RegistrationViewModel.RegistrationViewState,
            handleEvent = AccountReviewEventHandler(fragment)
        )
        // The constant key launches the collector once per entry into composition; leaving
        // composition cancels it.
        LaunchedEffect(
            key1 = true,
            block = AccountReviewNavigationEffect(fragment, navController)
        )
        // Back always goes to the account information route here, not to the previous stack entry.
        BackHandler(true, AccountReviewBackAction(navController))
    }
}
