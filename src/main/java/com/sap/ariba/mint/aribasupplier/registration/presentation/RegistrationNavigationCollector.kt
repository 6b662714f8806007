/*
 * Consumes the view model's navigation event stream and turns each event into a failure dialog, a
 * route in the sign-up navigation graph, or a return to the login fragment. The caller runs it in
 * a coroutine, and each event is handled in the order it is emitted.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.navigation.NavHostController

import app.common.handleFailure
import app.common.replaceFragment
import app.login.LoginFragment

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths

class RegistrationNavigationCollector(
    private val fragment: SignUpFragment,
    private val navController: NavHostController
) {

    suspend fun collectNavigation() {
        // collect does not return until the flow ends or the calling coroutine is cancelled.
        fragment.viewModel.navigationEvent.collect {
            // Events that match no branch below fall to the empty else branch and are ignored
            // here.
            when (it) {
                is RegistrationNavigationEvent.RegistrationApiFailed -> {
                    // Passes the failed result to the activity's failure handler as not
                    // cancellable and outside the sign-in flow.
                    fragment.requireActivity().handleFailure(
                        it.failedResult,
                        cancellable = false,
                        title = R.string.OK,
                        isSignInFlow = false
                    )
                }

                is RegistrationNavigationEvent.OpenCompanyInformationScreen -> navController.navigate(
                    SignUpPaths.CompanyInformationScreen.screen
                )

                is RegistrationNavigationEvent.OpenSignUpTokenScreen -> {
                    navController.navigate(SignUpPaths.SignUpTokenScreen.screen)
                }

                is RegistrationNavigationEvent.BackIconClicked -> {
                    // Back leaves the navigation host altogether by putting a new login fragment
                    // in place of this fragment.
                    fragment.replaceFragment(LoginFragment())
                }

                else -> {}
            }
        }
    }
}
