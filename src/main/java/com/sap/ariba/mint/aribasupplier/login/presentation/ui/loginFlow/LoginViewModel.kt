/*
 * Drives the login screen: user input arrives through handleEvent, which edits an immutable view
 * state held in a StateFlow and sends one-off LoginEvents on a SharedFlow. Sign-in runs
 * loginAuthentication, stores the returned tokens, then either offers biometric sign-in or starts
 * postAuthentication, which fetches notification config, features and permissions in parallel.
 * That chain continues through the mobile-user check and the account refresh, then fetches TOU,
 * privacy statement and legal documents before loginScreenNavigator picks the next screen and
 * clears the form. Every network coroutine shares one exception handler, so a RemoteResponse
 * failure at any step resets the in-progress flags and emits PostAuthenticationApiFailed. Steps
 * pass results to each other through CommonUtils fields and PreferenceStore rather than through
 * return values.
 */
package com.sap.ariba.mint.aribasupplier.login.presentation.ui.loginFlow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingServiceHelper
import com.sap.ariba.mint.aribasupplier.base.AppPreferences
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.domain.login.model.Result
import com.sap.ariba.mint.aribasupplier.login.domain.model.AuthenticateCall
import com.sap.ariba.mint.aribasupplier.login.domain.model.NotificationConfig
import com.sap.ariba.mint.aribasupplier.login.domain.model.PrivacyStatement
import com.sap.ariba.mint.aribasupplier.login.domain.model.Tou
import com.sap.ariba.mint.aribasupplier.login.domain.usecases.authentication_calls.LoginAuthenticationUseCase
import com.sap.ariba.mint.aribasupplier.login.domain.usecases.postAuthentication_calls.PostAuthenticationUseCase
import app.common.AppConfig
import app.common.CommonUtils
import app.common.LocaleManager
import errors.RemoteResponseException
import app.login.events.ConsentEvent
import app.login.events.LoginEvent
import app.login.events.LoginInput
import crypto.keys.PreferenceStore
import crypto.keys.PreferenceStore.PreferenceKey
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LoginViewModel(
    private val loginAuthenticationUseCase: LoginAuthenticationUseCase,
    private val postAuthenticationUseCase: PostAuthenticationUseCase
) : ViewModel() {

    /**
     * Holds the current screen state; every change replaces the whole value through copy, so
     * collectors see each step as a new object.
     */
    private val uiStateFlow = MutableStateFlow(LoginViewState())
    /**
     * Created with no replay and no buffer, so emit suspends until every current collector has
     * taken the event, and an event emitted while nothing collects is lost; this is why the emits
     * below run inside coroutines.
     */
    private val eventFlow = MutableSharedFlow<LoginEvent>()
    val uiState: StateFlow<LoginViewState> = uiStateFlow
    val events = eventFlow

    /**
     * The same instance is passed to each top-level launch below, so all network failures end in
     * the same reset and error event.
     */
    private val exceptionHandler = ErrorCoroutineHandler()

    init {
        // Restores a remembered username at start: when one is stored, the email field is filled
        // and the remember box starts checked; a missing or empty value leaves the defaults.
        if (!PreferenceStore.getInstance().getString(PreferenceKey.USERNAME).isNullOrEmpty()) {
            uiStateFlow.value = uiStateFlow.value.copy(
                email = PreferenceStore.getInstance().getString(PreferenceKey.USERNAME),
                isRememberUserNameChecked = true
            )
        }
    }

    /**
     * Maps each screen input to a state change, a sign-in step or a one-off event.
     */
    fun handleEvent(loginScreenEvent: LoginInput) {
        when (loginScreenEvent) {
            is LoginInput.EmailEntered -> {
                setEmail(loginScreenEvent.emailAddress)
            }
            is LoginInput.PasswordEntered -> {
                setPassword(loginScreenEvent.password)
            }
            is LoginInput.AuthenticationState -> {
                // Regular sign-in with the typed credentials: the empty linkedUserId selects the
                // non-linked branch, and the biometric flag becomes dismiss, which decides whether
                // a success stops at the biometric offer.
                loginAuthentication(
                    "",
                    isNewUser = loginScreenEvent.authentication,
                    dismiss = loginScreenEvent.bioMetricAvailable
                )
            }
            is LoginInput.RememberUserNameChanged -> {
                setRememberUserName(checked = loginScreenEvent.checked)
            }
            is LoginInput.EmailFocusChanged -> {
                // Moving off an email that differs from the remembered one marks the user as new
                // and forgets the stored name; for example, a stored "a@x" with the field holding
                // "b@x" clears the store and unchecks remember, while equal values change nothing.
                if (uiStateFlow.value.email != PreferenceStore.getInstance().getString(PreferenceKey.USERNAME)) {
                    uiStateFlow.value = uiStateFlow.value.copy(
                        isNewUser = true,
                        isRememberUserNameChecked = false
                    )

                    PreferenceStore.getInstance().remove(PreferenceKey.USERNAME)
                }
            }
            is LoginInput.Submit -> postAuthentication(false)
            is LoginInput.Register -> {
                // Emitted from a coroutine because emit can suspend until the collector takes the
                // event.
                viewModelScope.launch(Dispatchers.IO) {
                    events.emit(LoginEvent.RegisterClicked)
                }
            }
            is LoginInput.PrivacyStatement -> {
                viewModelScope.launch(Dispatchers.IO) {
                    events.emit(LoginEvent.PrivacyStatementClicked)
                }
            }
            is LoginInput.ForgotPassword -> {
                viewModelScope.launch(Dispatchers.IO) {
                    events.emit(LoginEvent.ForgotPasswordClicked)
                }
            }
            is LoginInput.AccountIdEntered -> {
                // Switching account: the flag is set before the call, and isNewUser true with
                // dismiss false means a success always goes straight on to postAuthentication with
                // no biometric offer.
                uiStateFlow.value = uiStateFlow.value.copy(fromSwitchAccount = true)
                loginAuthentication(
                    linkedUserId = loginScreenEvent.accountId,
                    isNewUser = true,
                    dismiss = false
                )
            }
        }
    }

    fun setEmail(value: String) {
        uiStateFlow.value = uiStateFlow.value.copy(email = value)
        // While remember is checked, each edit overwrites the stored username, so the store
        // follows the field as it is typed.
        if (uiStateFlow.value.isRememberUserNameChecked) {
            PreferenceStore.getInstance().putString(PreferenceKey.USERNAME, uiStateFlow.value.email)
        }
    }

    private fun setPassword(value: String) {
        uiStateFlow.value = uiStateFlow.value.copy(password = value)
    }

    /**
     * Sets loginInitiated, then calls the authenticate endpoint with headers built from the
     * current email and password, each null field sent as an empty string. A non-empty
     * linkedUserId also puts the id and a linked flag into the headers and passes true as the last
     * argument; an empty one passes false there.
     */
    fun loginAuthentication(
        linkedUserId: String = "",
        isNewUser: Boolean = false,
        dismiss: Boolean
    ) {
        uiStateFlow.value = uiStateFlow.value.copy(loginInitiated = true)
        // Round-trips through the string form to turn the org.json parameters into the Gson
        // JsonObject the use case takes.
        val authenticationParameters =
            JsonParser.parseString(NetworkingServiceHelper.getAuthenticationParameters().toString()) as JsonObject
        viewModelScope.launch(exceptionHandler) {
            val remoteResponse =
                if (linkedUserId.isEmpty()) loginAuthenticationUseCase.getAuthenticateCall(
                    NetworkingServiceHelper.getANServerAuthenticationHeaders(
                        uiStateFlow.value.email ?: "",
                        uiStateFlow.value.password ?: "",
                        isNewUser
                    ),
                    authenticationParameters,
                    isNewUser,
                    linkedUserId.isNotEmpty()
                )
                else loginAuthenticationUseCase.getAuthenticateCall(
                    NetworkingServiceHelper.getANServerAuthenticationHeaders(
                        uiStateFlow.value.email ?: "",
                        uiStateFlow.value.password ?: "",
                        isNewUser,
                        linkedUserId.isNotEmpty(),
                        linkedUserId
                    ),
                    authenticationParameters,
                    isNewUser,
                    true
                )

            if (remoteResponse is RemoteResponse.Success) {
                val authenticateCall: AuthenticateCall = remoteResponse.value
                // The access token is stored in AppPreferences, under ACCESS_TOKEN and again under
                // SESSION; the expiry is saved as its string form, so 3600 becomes "3600".
                AppPreferences.setAccessToken(authenticateCall.accessToken)
                PreferenceStore.getInstance()
                    .putString(PreferenceKey.ACCESS_TOKEN, authenticateCall.accessToken)
                PreferenceStore.getInstance()
                    .putString(PreferenceKey.REFRESH_TOKEN, authenticateCall.refreshToken)
                PreferenceStore.getInstance()
                    .putString(PreferenceKey.EXPIRES_IN, authenticateCall.expiresIn.toString())
                PreferenceStore.getInstance().putString(PreferenceKey.SESSION, authenticateCall.accessToken)
                PreferenceStore.getInstance().putString(PreferenceKey.deviceId, authenticateCall.deviceCode)
                // With dismiss set, only the OfferBiometricSignIn event is sent, so the post-authentication
                // calls do not run from here.
                if (dismiss) {
                    events.emit(LoginEvent.OfferBiometricSignIn)
                } else {
                    postAuthentication(false)
                }
            } else if (remoteResponse is RemoteResponse.Failure) {
                // Thrown inside the coroutine so exceptionHandler clears loginInitiated and
                // fromSwitchAccount and reports the failed result.
                throw RemoteResponseException(remoteResponse)
            }
        }
    }

    private fun setRememberUserName(checked: Boolean) {
        // Checking stores the current email as the remembered name; unchecking removes any stored
        // name.
        uiStateFlow.value = uiStateFlow.value.copy(isRememberUserNameChecked = checked)
        if (checked) PreferenceStore.getInstance().putString(
            PreferenceKey.USERNAME,
            uiStateFlow.value.email
        ) else PreferenceStore.getInstance().remove(PreferenceKey.USERNAME)
    }

    /**
     * Runs two children of one coroutine at the same time: an IO child creates the user with the
     * device locale and time zone id, while a Default child fetches TOU (only when enabled), then
     * the privacy statement, then the legal documents, in that order, and then navigates.
     * Navigation does not wait for user creation; a failure in either child cancels the other and
     * reaches exceptionHandler.
     */
    private fun updatingUserTouPrivacyPolicy() {
        val user = JSONObject()
        user.put("locale", LocaleManager.getInstance().localeCode)
        user.put("timeZone", LocaleManager.getInstance().timeZone.id)

        viewModelScope.launch(exceptionHandler) {
            launch(Dispatchers.IO) {
                val userCreated = async {
                    postAuthenticationUseCase.createUser(
                        params = JsonParser.parseString(user.toString()) as JsonObject
                    )
                }
                // The async is awaited at once, so the create call runs in order within this
                // child.
                val createUserApiCallResponse = userCreated.await()
                if (createUserApiCallResponse is RemoteResponse.Success) {
                    // Only the cached permissions are read; the response body is not used
                    CommonUtils.permissions
                } else if (createUserApiCallResponse is RemoteResponse.Failure) {
                    throw RemoteResponseException(createUserApiCallResponse)
                }
            }
            launch(Dispatchers.Default) {
                // When TOU is disabled the call is skipped, and the navigator later receives
                // whatever CommonUtils.tou already holds.
                if (CommonUtils.isTouEnabled) {
                    val getTouApiCallResponse = postAuthenticationUseCase.getTou()
                    if (getTouApiCallResponse is RemoteResponse.Success) {
                        CommonUtils.tou = getTouApiCallResponse.value
                    } else if (getTouApiCallResponse is RemoteResponse.Failure) {
                        throw RemoteResponseException(getTouApiCallResponse)
                    }
                }
                val privacyStatementResponse = postAuthenticationUseCase.getPrivacyStatement()
                if (privacyStatementResponse is RemoteResponse.Success) {
                    CommonUtils.privacyStatement = privacyStatementResponse.value
                } else if (privacyStatementResponse is RemoteResponse.Failure) {
                    throw RemoteResponseException(privacyStatementResponse)
                }
                val legalDocumentResponse = postAuthenticationUseCase.getLegalDocument(false)
                if (legalDocumentResponse is RemoteResponse.Success) {
                    CommonUtils.legalDocuments = legalDocumentResponse.value
                    // Reached only after every document call in this child has succeeded; a
                    // missing notification config is replaced by a default NotificationConfig.
                    loginScreenNavigator(
                        CommonUtils.notificationConfig ?: NotificationConfig(),
                        CommonUtils.tou,
                        CommonUtils.privacyStatement
                    )
                } else if (legalDocumentResponse is RemoteResponse.Failure) {
                    throw RemoteResponseException(legalDocumentResponse)
                }
            }
        }
    }

    private fun postAuthentication(isApiFailed: Boolean) {
        // DEVICE_TOKEN must already be stored: the parameters are built before the launch, so a
        // missing token throws here in the caller and not through exceptionHandler.
        val notificationConfigParameters = JsonParser.parseString(
            NetworkingServiceHelper.getNotificationConfigParameters(
                PreferenceStore.getInstance().getString(PreferenceKey.DEVICE_TOKEN)!!,
                PreferenceStore.getInstance()
                    .getString(PreferenceKey.CLIENT_ID) ?: ""
            ).toString()
        ) as JsonObject
        viewModelScope.launch(exceptionHandler) {
            // coroutineScope makes the three calls siblings, so a failure in one cancels the other
            // two and the error rises to the outer launch and its handler.
            coroutineScope {
                val notificationConfigCall = launch(Dispatchers.Default) {
                    val deviceConfigURL = NetworkingServiceHelper.getDeviceConfigURL(
                        NetworkingService.getInstance().mobileServer ?: "",
                        NetworkingService.getInstance().mobileDeviceConfigPath ?: "",
                        PreferenceStore.getInstance().getString(PreferenceKey.DEVICE_TOKEN)!!
                    )
                    val notificationConfigResponse = postAuthenticationUseCase.getNotificationConfig(
                        deviceConfigURL,
                        NetworkingService.getInstance().anAccessTokenHeaders, notificationConfigParameters
                    )
                    if (notificationConfigResponse is RemoteResponse.Success) {
                        CommonUtils.notificationConfig = notificationConfigResponse.value
                    } else if (notificationConfigResponse is RemoteResponse.Failure) {
                        throw RemoteResponseException(notificationConfigResponse)
                    }
                }
                launch(Dispatchers.IO) {
                    // Awaited at once, so this child simply stores the features once the call
                    // returns; nothing else waits on it.
                    val features = async { postAuthenticationUseCase.getFeatures(false) }
                    val featuresResponse = features.await()
                    if (featuresResponse is RemoteResponse.Success) {
                        CommonUtils.features = featuresResponse.value
                    } else if (featuresResponse is RemoteResponse.Failure) {
                        throw RemoteResponseException(featuresResponse)
                    }
                }
                launch(Dispatchers.IO) {
                    val permissionApi = async { postAuthenticationUseCase.getPermission(false) }
                    val permissionResponse = permissionApi.await()
                    if (permissionResponse is RemoteResponse.Success) {
                        CommonUtils.permissions = permissionResponse.value
                        // The next steps end in navigation, which reads the notification config.
                        notificationConfigCall.join()
                        // Mobile users go straight to the account refresh; others pass first
                        // through settingMobileUser. Both start new coroutines in viewModelScope,
                        // so they are not children of this scope and are not cancelled if the
                        // features call fails afterwards.
                        if (CommonUtils.permissions?.isMobileUser == true) settingUserAccountProperties() else settingMobileUser()
                    } else if (permissionResponse is RemoteResponse.Failure) {
                        throw RemoteResponseException(permissionResponse)
                    }
                }
            }
        }
    }

    /**
     * Immutable state of the form; the isTencent default reads the preference only when a state is
     * built without that argument, so copy() keeps the first value.
     */
    data class LoginViewState(
        val isTencent: Boolean = PreferenceStore.getInstance().getBoolean(PreferenceKey.IS_TENCENT),
        val fromSwitchAccount: Boolean = false,
        val email: String? = null,
        val password: String? = null,
        val isNewUser: Boolean = false,
        val loginInitiated: Boolean = false,
        val isLoginButtonEnabled: Boolean = false,
        val isRememberUserNameChecked: Boolean = false
    ) {
        /**
         * True only when both fields hold text; for example, email "a@x" with password "" gives
         * false.
         */
        val isCredentialsValid: Boolean
            get() = !password.isNullOrEmpty() && !email.isNullOrEmpty()
    }

    private fun settingMobileUser() {
        // Calls the mobile-user endpoint and on success moves on to the account refresh; the
        // response value itself is not read.
        viewModelScope.launch(exceptionHandler) {
            val isMobileUserResponse =
                postAuthenticationUseCase.isMobileUser(onBoarding = false)
            if (isMobileUserResponse is RemoteResponse.Success) settingUserAccountProperties() else if (isMobileUserResponse is RemoteResponse.Failure) throw RemoteResponseException(
                isMobileUserResponse
            )
        }
    }


    private fun settingUserAccountProperties() {
        // Refreshes the user record into CommonUtils.users, stores currency and user id, then
        // branches on the account status.
        viewModelScope.launch(exceptionHandler) {
            val refreshAnResponse = postAuthenticationUseCase.refreshAnPerson(false)
            if (refreshAnResponse is RemoteResponse.Success) {
                CommonUtils.users = refreshAnResponse.value
                // Amounts show in the user's currency until another is picked in the settings.
                if (PreferenceStore.getInstance().getString(PreferenceKey.currencyKey) == null) {
                    PreferenceStore.getInstance().put(PreferenceKey.currencyKey, CommonUtils.users.currencyCode)
                }
                // Written on every refresh, unlike the currency, which is set only once.
                PreferenceStore.getInstance().put(PreferenceKey.userIdKey(), CommonUtils.users.userId)
                // The order matters: an account that is not activated ends with AccountNotActivated, and an
                // expired password ends with PasswordExpired. Only an active account with a valid password
                // goes on to the TOU and privacy calls.
                if (!CommonUtils.users.isAccountActivated) events.emit(LoginEvent.AccountNotActivated) else {
                    if (CommonUtils.users.passwordExpiration.isExpired) events.emit(LoginEvent.PasswordExpired) else updatingUserTouPrivacyPolicy()
                }
            } else if (refreshAnResponse is RemoteResponse.Failure) {
                throw RemoteResponseException(refreshAnResponse)
            }
        }

    }

    /**
     * Registered under the CoroutineExceptionHandler key so each launch given it uses it for
     * uncaught errors, and inner so it can reach the view state. Only RemoteResponseException
     * leads to a state change and event here; other exception types do not.
     */
    private inner class ErrorCoroutineHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is RemoteResponseException) {
                // A new coroutine is needed because handleException cannot suspend while emit
                // does.
                viewModelScope.launch {
                    uiStateFlow.value = uiStateFlow.value.copy(loginInitiated = false)
                    uiStateFlow.value = uiStateFlow.value.copy(fromSwitchAccount = false)
                    events.emit(LoginEvent.PostAuthenticationApiFailed(exception.failedResult))
                }
            }
        }
    }

    /**
     * Reads the legal documents to set URLs on NetworkingService and decide showEulaTencent, emits
     * one navigation event, then clears the form.
     */
    private suspend fun loginScreenNavigator(
        notificationConfig: NotificationConfig,
        tou: Tou,
        privacyStatement: PrivacyStatement
    ) {
        var showEulaTencent = false
        if (!CommonUtils.legalDocuments?.results.isNullOrEmpty()) {
            // When a document type repeats, its last URL wins, while showEulaTencent stays true
            // once any EULA entry has set it.
            for (result: Result in CommonUtils.legalDocuments!!.results) {
                when (result.legalDocumentType) {
                    "EULA_MOBILE_CHINA" -> {
                        NetworkingService.getInstance().tencentEulaUrl = result.legalDocURL
                        // Needs both the isTencent state flag and a newly available document.
                        if (uiStateFlow.value.isTencent && result.newLegalDocAvailable) {
                            showEulaTencent = true
                        }
                    }
                    "TOU_UNIFIED" -> NetworkingService.getInstance().touurl = result.legalDocURL
                    "SYSTEM_PRIVACY_STATEMENT" -> {
                        NetworkingService.getInstance().privacyURL = result.legalDocURL
                        // In the Tencent region the settings also offer this statement's Chinese copy, a bundled file.
                        if (uiStateFlow.value.isTencent) NetworkingService.getInstance().tencentPrivacy = AppConfig.chinesePrivacyFile
                    }
                }
            }
        }
        run navigation@{
            // The direct route needs a TOU flag that is neither "true" nor
            // "NO_TOU_ACCEPTED_BEFORE" in any case, no privacy document and no EULA; for example,
            // "false" with a null legalDocument and no EULA reaches the role check, while "TRUE"
            // leads to the consent prompt.
            if (!tou.isNewTOUAvailable.equals("true", ignoreCase = true)
                && !tou.isNewTOUAvailable
                    .equals("NO_TOU_ACCEPTED_BEFORE", ignoreCase = true)
            ) {
                val privacyType = privacyStatement.legalDocument
                if (privacyType.isNullOrEmpty() && !showEulaTencent) {
                    // An empty business role text sends the user to the business role screen
                    // instead.
                    if (CommonUtils.users.businessRole.text.isNotEmpty()) {
                        events.emit(
                            LoginEvent.NavigationEvent(
                                when {
                                    // Checked in order, so a user with both flags set gets
                                    // ShowCommodityScreen.
                                    CommonUtils.users.showCommodityLocation -> ConsentEvent.ShowCommodityScreen
                                    CommonUtils.users.showPendingRelationship -> ConsentEvent.ShowObbeTraShipScreen
                                    else -> ConsentEvent.OpenDashboard
                                }
                            )
                        )
                    } else {
                        events.emit(LoginEvent.NavigationEvent(ConsentEvent.ShowBusinessRoleScreen))
                    }
                    // Leaves only the run block, so the form reset below runs on both routes.
                    return@navigation
                }
            }
            // The consent prompt carries the TOU flag, the privacy document (null becomes ""), the
            // EULA flag, the privacy URL and whether a client update is required.
            events.emit(
                LoginEvent.NavigationEvent(
                    ConsentEvent.ConsentPrompt(
                        tou.isNewTOUAvailable,
                        (privacyStatement.legalDocument ?: ""),
                        showEulaTencent,
                        privacyStatement.url,
                        notificationConfig.clientUpdateRequired
                    )
                )
            )
        }
        // Clears credentials and flags once navigation is sent; fromSwitchAccount and isTencent
        // keep their values, and any username in PreferenceStore stays stored.
        uiStateFlow.value = uiStateFlow.value.copy(
            email = null,
            password = null,
            isNewUser = false,
            loginInitiated = false,
            isLoginButtonEnabled = false,
            isRememberUserNameChecked = false
        )
    }

}
