/*
 * Maps navigation events to sign-up navigation. Registration failures go to the activity's failure
 * handling. The open events navigate to the user information, account information or account
 * review routes. The back icon also opens the account review route. Events not matched fall into
 * the empty else branch and are ignored.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths
import kotlinx.coroutines.flow.FlowCollector
import app.common.handleFailure

class ContentNavigationCollector(
    private val fragment: SignUpFragment,
    private val navController: NavHostController,
) : FlowCollector<RegistrationNavigationEvent> {

    override suspend fun emit(navigationEvent: RegistrationNavigationEvent) {
        when (navigationEvent) {

            is RegistrationNavigationEvent.RegistrationApiFailed -> {
                // requireActivity throws IllegalStateException if the fragment is detached; the
                // failure display cannot be cancelled.
                fragment.requireActivity().handleFailure(navigationEvent.failedResult, cancellable = false, title = R.string.OK, isSignInFlow = false)
            }


            is RegistrationNavigationEvent.OpenUserInformationScreen -> {
                navController.navigate(SignUpPaths.UserInformationScreen.screen)
            }

            is RegistrationNavigationEvent.OpenAccountInformationScreen -> {
                navController.navigate(SignUpPaths.AccountInformationScreen.screen)
            }

            is RegistrationNavigationEvent.OpenAccountReviewScreen -> {
                navController.navigate(SignUpPaths.AccountReviewScreen.screen)
            }

            is RegistrationNavigationEvent.BackIconClicked -> {
                // The back icon pushes the same route as OpenAccountReviewScreen instead of
                // popping, so each press adds another account review entry.
                navController.navigate(SignUpPaths.AccountReviewScreen.screen)
            }

            else -> {}
        }
    }

}
