/*
 * Maps each registration navigation event to an action while the account information screen is
 * shown. A failed registration call is shown through the activity's failure handling. The
 * open-screen events navigate to the matching sign-up route. The back icon pops the back stack,
 * just as system back does through AccountInformationBackAction.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths
import kotlinx.coroutines.flow.FlowCollector
import app.common.handleFailure

class AccountInformationNavigationCollector(
    private val fragment: SignUpFragment,
    private val navController: NavHostController,
) : FlowCollector<RegistrationNavigationEvent> {

    override suspend fun emit(navigationEvent: RegistrationNavigationEvent) {
        // Any event type not listed falls to the empty else branch and is dropped.
        when (navigationEvent) {

            is RegistrationNavigationEvent.RegistrationApiFailed -> {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached. The failure display is not cancellable and uses R.string.OK as its
                // title.
                fragment.requireActivity().handleFailure(navigationEvent.failedResult, cancellable = false, title = R.string.OK, isSignInFlow = false)
            }


            is RegistrationNavigationEvent.OpenAccountReviewScreen -> {
                navController.navigate(SignUpPaths.AccountReviewScreen.screen)
            }

            is RegistrationNavigationEvent.OpenUserInformationScreen -> {
                navController.navigate(SignUpPaths.UserInformationScreen.screen)
            }

            is RegistrationNavigationEvent.OpenCompanyInformationScreen -> {
                navController.navigate(SignUpPaths.CompanyInformationScreen.screen)
            }

            is RegistrationNavigationEvent.BackIconClicked -> {
                // navigateUp returns to the previous destination instead of pushing a route.
                navController.navigateUp()
            }

            else -> {}
        }
    }

}
