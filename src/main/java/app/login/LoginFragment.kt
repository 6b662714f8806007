/*
 * Hosts the sign-in flow as a Compose navigation graph inside a fragment and turns the login view
 * model's one-off events into dialogs, browser pages, biometric prompts and fragment or screen
 * changes. onCreateView builds a ComposeView whose NavHost starts at the login route. That route
 * renders LoginScreen from the view model's state, sends user input back to handleEvent, and
 * collects the view model's events into handleNavigation. A successful biometric check and both
 * answers to the Touch ID question all end in LoginInput.Submit. The switch-account flag and the
 * Touch ID choice are kept in PreferenceStore as "true" or "false".
 */
package app.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.questionnaire4.CustomTabLauncher
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.altebex.AlteBexViewModel
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.loginFlow.LoginViewModel
import com.sap.ariba.mint.aribasupplier.obbetra.presentation.ObbeTraShipViewModel
import com.sap.ariba.mint.aribasupplier.registration.presentation.SignUpFragment
import app.common.BiometricCallback
import app.common.CommonUtils
import app.common.handleFailure
import app.common.replaceFragment
import app.common.showActivityConfirmDialog
import app.login.events.LoginEvent
import app.login.events.LoginInput
import app.workflow.WorkflowItem
import app.workflow.LocalizedWorkflowItem
import app.navigation.Screen
import crypto.keys.PreferenceStore
import app.sso.SsoLauncher
import screens.LoginScreen

/**
 * Implements BiometricCallback so that the prompt's AuthenticationCallback can pass its results on
 * to onAuthResult and onError below.
 */
class LoginFragment : BaseFragment(), BiometricCallback {

    /**
     * Biometric errors, including the negative Cancel button, are ignored, so nothing is submitted
     * and the login screen stays as it was.
     */
    override fun onError(errorCode: Int, errorMessage: String) {}

    /**
     * A successful strong-biometric check submits the login through the view model. The result
     * object itself is not inspected.
     */
    override fun onAuthResult(result: BiometricPrompt.AuthenticationResult) {
        loginViewModelLazy.handleEvent(LoginInput.Submit)
    }

    /**
     * Both view models are scoped to this fragment by viewModels(), so they outlive configuration
     * changes. The obbeTra model is reached from outside only through obbeTraViewModelOf.
     */
    private val loginViewModelLazy: LoginViewModel by viewModels()
    private val obbeTraViewModelLazy: ObbeTraShipViewModel by viewModels()

    companion object {
        // Reading the lazy delegate creates the view model on first use, so the fragment passed in
        // must already be attached.
        fun obbeTraViewModelOf(fragment: LoginFragment): ObbeTraShipViewModel = fragment.obbeTraViewModelLazy
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments are read once and captured by the composition, so the login route sees the
        // switch-account value the fragment was created with.
        val bundle = arguments
        return ComposeView(requireContext()).apply {
            setContent {
                LoginScreenContent(this@apply, bundle)
            }
        }
    }

    @Composable
    private fun LoginScreenContent(view: ComposeView, bundle: Bundle?) {
        val navController = rememberNavController()
        // This is true only when canAuthenticate returns BIOMETRIC_SUCCESS for strong biometrics.
        // With nothing enrolled, or with only weak biometrics, it is false. The flag feeds both
        // LoginScreen and the OfferBiometricSignIn branch.
        val biometricAvailable = BiometricManager.from(view.context)
            .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
        // Routes are keyed by Screen names. The login route is the start, and the other four are
        // reached through navController, from handleNavigation or from the content helpers that
        // receive it.
        NavHost(navController, startDestination = Screen.LoginScreen.screenName) {
            composable(Screen.LoginScreen.screenName) {
                LoginRoute(bundle, biometricAvailable, navController, view)
            }
            // The agreement screen receives its EULA display mode as a query argument.
            composable(
                Screen.AlteBexScreen.screenName + "?eulaTencentView={eulaTencentView}",
                arguments = listOf(navArgument("eulaTencentView") { type = NavType.BoolType })
            ) {
                // The built content is called with the NavBackStackEntry, which carries the parsed
                // eulaTencentView Boolean.
                AlteBexContent(this@LoginFragment, navController)(it)
            }
            composable(Screen.ActivationBusinessRoleScreen.screenName) {
                BusinessRoleContent(this@LoginFragment, navController)(it)
            }
            composable(Screen.CommodityScreen.screenName) {
                CommoditiesScreenContent(this@LoginFragment, navController)
            }
            composable(Screen.ResendEmailScreen.screenName) {
                ResendEmailScreenContent(this@LoginFragment)
            }
        }
    }

    @Composable
    private fun LoginRoute(bundle: Bundle?, biometricEnabled: Boolean, navController: NavController, view: ComposeView) {
        // A non-empty value here is passed on as the account id. Null or an empty string is
        // treated as a normal login.
        val fromSwitchAccount = bundle?.getString("fromSwitchAccount")
        if (!fromSwitchAccount.isNullOrEmpty()) {
            // Keyed on a constant, this effect runs once each time the route enters the
            // composition, so the flag is written and AccountIdEntered is sent once, not on every
            // recomposition.
            LaunchedEffect(true) {
                val email = bundle?.getString("fromSwitchAccount") ?: ""
                PreferenceStore.getInstance().putValue(PreferenceStore.PreferenceKey.switchAccountKey(), "true")
                loginViewModelLazy.handleEvent(LoginInput.AccountIdEntered(email))
            }
        } else {
            // This write is not inside an effect, so it runs again and stores "false" on every
            // recomposition of the route.
            PreferenceStore.getInstance().putValue(PreferenceStore.PreferenceKey.switchAccountKey(), "false")
        }
        // collectAsState recomposes LoginScreen whenever the view model publishes a new uiState.
        val state by loginViewModelLazy.uiState.collectAsState()
        LoginScreen(state, biometricEnabled, { input -> loginViewModelLazy.handleEvent(input) })
        // Events are collected for as long as the route stays composed. Each event is fully
        // handled by handleNavigation before the collector takes the next one.
        LaunchedEffect(true) {
            loginViewModelLazy.events.collect { event ->
                handleNavigation(event, biometricEnabled, view, navController)
            }
        }
    }

    /** The biometric check of a user who chose biometric sign-in; its result comes back through BiometricCallback. */
    private fun showBiometricPrompt() {
        // The callbacks run on the main executor, so onAuthResult can reach the view model and the
        // UI directly.
        BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()), object : BiometricPrompt.AuthenticationCallback() {
            // onAuthenticationFailed is not overridden, so a rejected attempt reaches neither
            // callback here.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onAuthResult(result)
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError(errorCode, errString.toString())
        }).authenticate(BiometricPrompt.PromptInfo.Builder().setTitle(getString(R.string.TOUCH_ID))
            .setNegativeButtonText(getString(R.string.CANCEL)).setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG).build())
    }

    /**
     * Turns login events into UI actions. On OfferBiometricSignIn, a user who chose biometric sign-in
     * (touchIdKey "true", as the question below or the settings' toggle stores it) gets the
     * biometric check; otherwise the Touch ID prompt appears only when strong biometrics are
     * available. Both answers store the choice under touchIdKey as "true" or "false" and then
     * submit, so login goes on either way. Without biometrics, OfferBiometricSignIn does nothing here.
     */
    private suspend fun handleNavigation(event: LoginEvent, biometricEnabled: Boolean, contentView: View, navController: NavController) {
        // For AccountNotActivated, an empty businessRole text leads to the role screen and any
        // other text leads to the resend-email screen. ForgotPasswordClicked builds the
        // authenticator URL from the forgot-password path and opens it with ACTION_VIEW.
        // PasswordExpired opens the change-password SSO page only if the user chooses the positive
        // button. Event types not listed fall into else and do nothing.
        when (event) {
            is LoginEvent.OfferBiometricSignIn -> if (biometricEnabled && PreferenceStore.getInstance().getBoolean(PreferenceStore.PreferenceKey.touchIdKey())) showBiometricPrompt()
            else if (biometricEnabled) activity?.let { it.showActivityConfirmDialog(getString(R.string.TOUCH_ID), getString(R.string.TOUCH_ID_MESSAGE), R.string.YES, R.string.NO, postExecutionPositive = { PreferenceStore.getInstance().putValue(PreferenceStore.PreferenceKey.touchIdKey(), "true"); loginViewModelLazy.handleEvent(LoginInput.Submit) }, postExecutionNegative = { PreferenceStore.getInstance().putValue(PreferenceStore.PreferenceKey.touchIdKey(), "false"); loginViewModelLazy.handleEvent(LoginInput.Submit) }) }
            is LoginEvent.PostAuthenticationApiFailed -> requireActivity().handleFailure(event.failedResult, title = R.string.OK, isSignInFlow = true, showDialog = true)
            is LoginEvent.PasswordExpired -> activity?.let { it.showActivityConfirmDialog(getString(R.string.PASSWORD_EXPIRED), getString(R.string.PASSWORD_EXPIRED_MESSAGE), R.string.CHANGE_PASSWORD, R.string.CANCEL, postExecutionPositive = { SsoLauncher().openSsoPage(contentView.context, WorkflowItem.ChangePassword, WorkflowItem.Supplier, null, LocalizedWorkflowItem.ChangePassword.toString()) }, postExecutionNegative = {}) }
            is LoginEvent.AccountNotActivated -> navController.navigate(if (CommonUtils.users.businessRole.text.isEmpty()) Screen.ActivationBusinessRoleScreen.screenName else Screen.ResendEmailScreen.screenName)
            is LoginEvent.PrivacyStatementClicked -> CustomTabLauncher.openInCustomTab(contentView.context.applicationContext, contentView.context.getString(R.string.privacyStatementURL))
            is LoginEvent.ForgotPasswordClicked -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(NetworkingService.getInstance().anGetAuthenticatorUrl(getString(R.string.forgotPasswordPath)))))
            is LoginEvent.RegisterClicked -> {
                // Registration looks at the data URI of the intent that started the hosting
                // activity, not at this fragment's arguments.
                val intent = activity?.intent
                val uri = intent?.data
                // Only a link with a token parameter starts sign-up prefilled. For example,
                // ...?token=abc&buyerANId=123 puts "abc" under token and "123" under buyerANID.
                if (uri?.getQueryParameter("token") != null) {
                    val anid = uri.getQueryParameter("buyerANId")
                    Log.d("emailtoken", anid!!)
                    val data = Bundle()
                    data.putString("token", uri?.getQueryParameter("token")!!)
                    // The query parameter is spelled buyerANId, but the bundle key is buyerANID,
                    // so code reading the bundle must use the latter spelling.
                    data.putString("buyerANID", uri?.getQueryParameter("buyerANId")!!)
                    // signUpKey is set to "false" only on this token path. The plain path below
                    // leaves it unchanged.
                    PreferenceStore.getInstance().storeValue(PreferenceStore.PreferenceKey.signUpKey(), "false")
                    replaceFragment(SignUpFragment(), args = data)
                }
                else
                {
                    // Without a token, SignUpFragment opens with no arguments.
                    replaceFragment(SignUpFragment())
                }
            }
            is LoginEvent.NavigationEvent -> NavigationEventCollector(navController, this).emit(event.nextScreen)
            else -> {}
        }
    }
    }
