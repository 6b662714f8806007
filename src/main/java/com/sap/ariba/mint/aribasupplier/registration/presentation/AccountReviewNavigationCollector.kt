/*
 * Maps navigation events to actions while the account review screen is shown. Registration
 * failures are shown through the activity. User information and contact-admin email confirmation
 * events open their routes. The back icon pushes the account information route instead of popping.
 * Events not matched here are ignored.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths
import kotlinx.coroutines.flow.FlowCollector
import app.common.handleFailure

class AccountReviewNavigationCollector(
    private val fragment: SignUpFragment,
    private val navController: NavHostController,
) : FlowCollector<RegistrationNavigationEvent> {

    override suspend fun emit(navigationEvent: RegistrationNavigationEvent) {
        when (navigationEvent) {

            is RegistrationNavigationEvent.RegistrationApiFailed -> {
                // requireActivity throws IllegalStateException if the fragment is detached when
                // the event arrives.
                fragment.requireActivity().handleFailure(navigationEvent.failedResult, cancellable = false, title = R.string.OK, isSignInFlow = false)
            }

            is RegistrationNavigationEvent.OpenUserInformationScreen -> {
                navController.navigate(SignUpPaths.UserInformationScreen.screen)
            }

            is RegistrationNavigationEvent.OpenContactAdminEmailConfirmationScreen -> {
                navController.navigate(SignUpPaths.ContactAdminEmailConfirmationScreen.screen)
            }

            is RegistrationNavigationEvent.BackIconClicked -> {
                // Each back-icon press adds a new account information entry to the back stack,
                // just as AccountReviewBackAction does for system back.
                navController.navigate(SignUpPaths.AccountInformationScreen.screen)
            }

            else -> {}
        }
    }

}
