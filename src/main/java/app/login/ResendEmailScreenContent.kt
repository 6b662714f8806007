/*
 * Renders the resend-email screen from a fragment-scoped view model's state, passes user events
 * back to it, and collects its navigation events in an effect that starts once. Going back swaps
 * in a fresh login fragment. A sent verification email is confirmed with a message dialog built
 * from string resources.
 */
package app.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.resendEmail.ResendEmailViewModel
import app.common.replaceFragment
import app.common.showMessageDialog
import app.login.events.ConsentEvent
import login.resendemail.ResendEmailView

@Composable
fun ResendEmailScreenContent(
    fragment: LoginFragment
) {
    // Because viewModels scopes the view model to the fragment, the view model and its state
    // outlive recompositions of this composable.
    val viewModel by fragment.viewModels<ResendEmailViewModel>()
    val state = viewModel.uiState.collectAsState().value

    ResendEmailView(viewState = state, handleResendEmailEvents = { intent -> viewModel.handleEvent(intent) })

    // The constant key starts this collector once. It stops when the composable leaves
    // composition.
    LaunchedEffect(true) {
        // Only BackToLogin and VerificationEmailSent are acted on here. Other ConsentEvent values are ignored.
        viewModel.navigationEvent.collect { event ->
            when (event) {
                ConsentEvent.BackToLogin -> {
                    // BackToLogin puts in a new LoginFragment instead of returning to an earlier
                    // instance.
                    fragment.replaceFragment(
                        fragment = LoginFragment()
                    )
                }
                ConsentEvent.VerificationEmailSent -> {
                    // requireActivity throws if the fragment is detached by the time the event
                    // arrives.
                    val activity = fragment.requireActivity()
                    activity.showMessageDialog(
                        title = fragment.getString(R.string.CONFIRM_EMAIL_SENT),
                        message = fragment.getString(R.string.CONFIRM_EMAIL_SENT_MESSAGE),
                        showOK = true
                    )
                }
                else -> Unit
            }
        }
    }
}
