/*
 * Shows the account information screen for a navigation entry, using the view model's current
 * state, and wires its events and sign-in action to helpers built on the fragment. It then starts
 * collecting navigation events once and sends system back to AccountInformationBackAction.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.AccountInformationScreen

class AccountInformationContent(
    private val fragment: SignUpFragment,
    private val navController: NavHostController,
) :
    @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // collectAsState recomposes this screen on every new uiState value; the `as` cast throws
        // ClassCastException if the value is not a RegistrationViewState.
        AccountInformationScreen(
            registrationViewState = fragment.viewModel.uiState.collectAsState().value as RegistrationViewModel.RegistrationViewState,
            handleEvent = HandleRegistrationScreenEvent(fragment),
            onSignInClicked = AccountInformationSignInAction(fragment),
        )

        // The constant key means the effect starts once when this content enters composition and
        // is not restarted on recomposition; it is cancelled when the content leaves composition.
        LaunchedEffect(
            key1 = true,
            block = AccountInformationNavigationEffect(fragment, navController)
        )
        BackHandler(true, AccountInformationBackAction(navController))
    }
}
