/*
 * Builds the sign-up navigation graph inside SignUpFragment: it picks the first step from the
 * launch extras, registers one destination per sign-up step, and turns the fragment's view model
 * navigation events into moves between steps or back to login. Every destination reads the same
 * fragment.viewModel, so UI state carries across steps. Most steps are built by a content factory
 * applied to the current back stack entry; the contact admin, user information and email
 * confirmation steps are composed inline here. Each inline sign-in action removes the token extras
 * and clears the clipboard before replacing the fragment with LoginFragment.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.common.handleFailure
import app.common.replaceFragment
import app.login.LoginFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.ContactAdminEmailConfirmationScreen
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpEmailConfirmationScreen
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.SignUpPaths
import com.sap.ariba.mint.aribasupplier.registration.presentation.ui.UserInformationScreen

@Composable
fun SignUpNavHost(
    fragment: SignUpFragment,
    supplierRegistrationIntentData: Bundle?
) {

    // Remembered across recompositions and passed to every step, so all steps navigate within this
    // one graph.
    val navController = rememberNavController()
    // Without a token in the extras the flow starts at the registration agreement
    val startDestination = if (supplierRegistrationIntentData?.getString("token") == null) {
        SignUpPaths.RegistrationAgreementScreen.screen
    }else{
        SignUpPaths.SignUpTokenScreen.screen
    }
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        composable(SignUpPaths.SignUpTokenScreen.screen) { signUpTokenScreen(fragment, navController) }
        // Only the agreement step receives the launch extras bundle.
        composable(SignUpPaths.RegistrationAgreementScreen.screen) { registrationAgreementScreen(supplierRegistrationIntentData, fragment, navController) }
        composable(SignUpPaths.CompanyInformationScreen.screen) { companyInformationScreen(fragment, navController) }
        composable(SignUpPaths.RecommendationScreen.screen) { recommendationScreen(fragment, navController) }
        composable(SignUpPaths.AccountInformationScreen.screen) { accountInformationScreen(fragment, navController) }
        composable(SignUpPaths.AccountReviewScreen.screen) { accountReviewScreen(fragment, navController) }
        composable(SignUpPaths.ContactAdminEmailConfirmationScreen.screen) {
            ContactAdminEmailConfirmationScreen(
                fragment.viewModel.uiState.collectAsState().value,
                signInClicked = fragment.contactAdminSignInCallback(),
                handleEvent = fragment.contactAdminEventHandler()
            )
            // Keyed on a constant, so collection starts once when the destination enters
            // composition and is cancelled when it leaves. How events are handled is left to the
            // fragment-supplied collector, which is given navController.
            LaunchedEffect(true) {
                fragment.viewModel.navigationEvent.collect(fragment.contactAdminNavigationCollector(navController))
            }
        }
        composable(SignUpPaths.UserInformationScreen.screen) {
            // Signing in from here removes the "token" and "buyerANId" extras from the activity
            // intent and clears the primary clip before LoginFragment replaces this fragment.
            UserInformationScreen(
                fragment.viewModel.uiState.collectAsState().value,
                handleEvent = { fragment.viewModel.handleRegistrationScreenEvent(it) },
                onSignInClicked = {
                    fragment.requireActivity().intent?.removeExtra("token")
                    fragment.requireActivity().intent?.removeExtra("buyerANId")
                    val clipboard = fragment.requireActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.clearPrimaryClip()
                    fragment.replaceFragment(LoginFragment())
                }
            )
            LaunchedEffect(true) {
                // Only three event types are acted on here; the empty else branch ignores every
                // other event.
                fragment.viewModel.navigationEvent.collect { navigationEvent->
                    when (navigationEvent) {
                        is RegistrationNavigationEvent.RegistrationApiFailed -> {
                            // The callback receives a Boolean: true sends the user to login, false
                            // continues to the email confirmation step.
                            fragment.requireActivity().handleFailure(
                                navigationEvent.failedResult,
                                title = R.string.OK,
                                isSignInFlow = false,
                                handleSignUpCase = true
                            ) {
                                if(it){
                                    // When user click OK on downtime alert then redirect to login screen
                                    fragment.replaceFragment(LoginFragment())
                                }else{
                                    navController.navigate(SignUpPaths.SignUpEmailConfirmationScreen.screen)
                                }

                            }
                        }

                        is RegistrationNavigationEvent.OpenSignUpConfirmationScreen -> {
                            navController.navigate(SignUpPaths.SignUpEmailConfirmationScreen.screen)
                        }

                        is RegistrationNavigationEvent.BackIconClicked -> {
                            // Pops this step and returns to the previous destination on the back
                            // stack.
                            navController.navigateUp()
                        }

                        else -> {}
                    }
                }
            }
        }
        composable(SignUpPaths.SignUpEmailConfirmationScreen.screen) {
            // Signing in here resets the whole activity intent. Extras are replaced with an empty
            // bundle, and action, data and flags are cleared. The token extras are then removed
            // again, the clipboard is cleared, and LoginFragment is shown.
            SignUpEmailConfirmationScreen(
                fragment.viewModel.uiState.collectAsState().value,
                onSignInClicked = {
                    fragment.requireActivity().intent?.replaceExtras(Bundle())
                    fragment.requireActivity().intent?.action = ""
                    fragment.requireActivity().intent?.data = null
                    fragment.requireActivity().intent?.flags = 0
                    fragment.requireActivity().intent?.removeExtra("token")
                    fragment.requireActivity().intent?.removeExtra("buyerANId")
                    val clipboard = fragment.requireActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.clearPrimaryClip()
                    fragment.replaceFragment(LoginFragment())
                }
            )
        }
    }
}

/**
 * The back stack entry of the destination being composed: inside a NavHost destination the entry
 * is the current view model store owner.
 */
@Composable
private fun currentEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry

/**
 * Invitation step. The invitation details are requested once when the step opens, from the token
 * and buyer ANID the fragment was started with.
 */
@Composable
fun signUpTokenScreen(fragment: SignUpFragment, navController: NavHostController) {
    // The factory returns a composable function that takes the back stack entry, and that function
    // is invoked at once. The init event below is sent separately.
    SignUpTokenContent(fragment, navController)(currentEntry())
    LaunchedEffect(true) {
        // Reads "token" and "buyerANID" from fragment.arguments, not from the intent, and falls
        // back to an empty string when either is missing.
        fragment.viewModel.handleRegistrationScreenEvent(
            RegistrationScreenEvent.SignUpTokenInit(
                fragment.arguments?.getString("token") ?: "",
                fragment.arguments?.getString("buyerANID") ?: ""
            )
        )
    }
}

/**
 * Passes the launch extras through so the agreement content can read them.
 */
@Composable
fun registrationAgreementScreen(extras: Bundle?, fragment: SignUpFragment, navController: NavHostController) {
    RegistrationAgreementContent(fragment, extras, navController)(currentEntry())
}

/**
 * Composes the company information content for the current back stack entry.
 */
@Composable
fun companyInformationScreen(fragment: SignUpFragment, navController: NavHostController) {
    CompanyInformationContent(fragment, navController)(currentEntry())
}

/**
 * Composes the recommendation content for the current back stack entry.
 */
@Composable
fun recommendationScreen(fragment: SignUpFragment, navController: NavHostController) {
    RecommendationContent(fragment, navController)(currentEntry())
}

/**
 * Composes the account information content for the current back stack entry.
 */
@Composable
fun accountInformationScreen(fragment: SignUpFragment, navController: NavHostController) {
    AccountInformationContent(fragment, navController)(currentEntry())
}

/**
 * Composes the account review content for the current back stack entry.
 */
@Composable
fun accountReviewScreen(fragment: SignUpFragment, navController: NavHostController) {
    AccountReviewContent(fragment, navController)(currentEntry())
}
