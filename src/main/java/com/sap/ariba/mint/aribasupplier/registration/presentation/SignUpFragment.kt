/*
 * Runs the sign-up screen as Compose content inside a fragment and reacts to token results that
 * arrive on the shared EventBus. A successful reCAPTCHA token result moves the view model on to
 * the duplicate check, and a failed one stops processing and shows an error dialog. A successful
 * session token result then triggers account creation. The three public callbacks hand the
 * contact-administrator confirmation its sign-in action, event handler and navigation collector.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import auth.AuthTokenResult
import auth.SessionTokenResult
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.EventBus
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationNavigationEvent
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent
import app.dialog.UpdateDialogHelper
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import recaptcha.ReCaptchaGuard

class SignUpFragment : Hilt_SignUpFragment() {

    val viewModel: RegistrationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both requireContext and requireActivity throw if the fragment is not attached, so this
        // runs only once onCreate has an attached host.
        ReCaptchaGuard.init(requireContext(), requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The service gets a WeakReference, so its handle on this context does not keep the
        // context alive after the fragment is gone.
        NetworkingService.getInstance().context = WeakReference(requireContext())
        // The arguments are read here once and passed into the Compose content as they are.
        val bundle = arguments

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and begins again when it returns,
            // so no dialog is shown while the screen is in the background.
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // collectLatest cancels the handling of an earlier event when a newer one arrives,
                // and ensureActive ends that cancelled handling before it acts.
                EventBus.events.filterIsInstance<AuthTokenResult>().collectLatest { event ->
                    currentCoroutineContext().ensureActive()
                    // Both conditions are needed: a result with success true but an empty or null
                    // token takes the error branch.
                    if (event.success && !event.tokenResult.isNullOrEmpty()) {
                        viewModel.goToDuplicateCheck()
                    } else {
                        viewModel.handleRegistrationScreenEvent(RegistrationScreenEvent.StopSignProcessing)
                        UpdateDialogHelper.getInstance().showMessageBox(
                            requireActivity().getString(R.string.ERROR),
                            requireActivity().getString(R.string.GOOGLE_CAPTCHA_ERROR),
                            true, null
                        )
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                EventBus.events.filterIsInstance<SessionTokenResult>().collectLatest { event ->
                    currentCoroutineContext().ensureActive()
                    // A failed or empty session token result is ignored here, so no dialog is
                    // shown and processing is not stopped.
                    if (event.success && !event.tokenResult.isNullOrEmpty()) {
                        viewModel.createAccount()
                    }
                }
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                SignUpFragmentContent(bundle, this@SignUpFragment)()
            }
        }
    }

    /**
     * Sign-in on the contact-administrator confirmation: leaves sign-up for login.
     */
    fun contactAdminSignInCallback(): () -> Unit = ClearIntentAndGoBack(this)

    /**
     * Events of the contact-administrator confirmation go to the view model.
     */
    fun contactAdminEventHandler(): (RegistrationScreenEvent) -> Unit = SignUpEventHandler(this)

    /**
     * Navigation from the contact-administrator confirmation: back to the review or on to a new
     * account.
     */
    fun contactAdminNavigationCollector(navController: NavHostController): FlowCollector<RegistrationNavigationEvent> =
        ContentNavigationCollector(this, navController)
}
