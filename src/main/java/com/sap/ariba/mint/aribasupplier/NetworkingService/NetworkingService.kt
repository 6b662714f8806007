/*
 * Configures and runs this app's HTTP traffic through the Fast Android Networking library
 * (AndroidNetworking) on one shared OkHttp client, and keeps the server hosts and paths every
 * request URL is built from. initialize has to run before anything else: it stores the context,
 * reads hosts and paths from string resources, builds the client, and starts a repeating socket
 * ping that shows or dismisses an offline box. Most request methods build a URL from a stored host
 * and path, add headers that NetworkingServiceHelper builds from values read fresh from
 * PreferenceStore, and pass the reply to a listener class made for that call. handleNetworkError
 * turns an ANError into a caller callback and then possibly a dialog, a login redirect or 403
 * handling. error403MessageBoxServiceActive links the 403 dialog, its OK listener and the 401
 * redirect.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.webkit.WebResourceResponse
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import app.common.AppConfig
import app.common.LocaleManager
import app.di.AppForeground
import app.dialog.UpdateDialogHelper
import app.dialog2.OkListener
import app.display.DisplayConfig
import app.logging.Logger
import attachment2.FileAttachment
import com.google.gson.Gson
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses.MultiPartNetworkObject
import com.sap.ariba.mint.aribasupplier.NetworkingService.Enum.Error403Enum
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import com.sap.ariba.mint.aribasupplier.base.AppPreferences
import com.sap.ariba.mint.aribasupplier.login.domain.model.Users
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import crypto.keys.PreferenceStore
import crypto.keys.PreferenceStore.PreferenceKey
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.interfaces.OkHttpResponseListener
import org.json.JSONException
import org.json.JSONObject
import okhttp3.logging.HttpLoggingInterceptor
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so the only object is the companion's eagerly created instance.
 * Every caller therefore shares the server fields, the ping loop, the context and the 403 flag.
 */
class NetworkingService private constructor() {
    /**
     * Counts ping failures in a row. A successful ping resets it to 0, and so does every restart
     * of the ping loop, so reachability is judged only on the current streak.
     */
    private var serverUnreachableCount: Int = 0
    /**
     * Read once, when the singleton is constructed. It picks release or development hosts and
     * feedback URL in initializeVariables, and BASIC or BODY HTTP logging in initialize, so
     * changing DisplayConfig later does not affect this instance.
     */
    private val releaseMode = DisplayConfig.getInstance().isEnabled
    /**
     * The last outcome onPostExecute handled. It starts true, so a successful first ping does not
     * dismiss a box this class never showed.
     */
    private var previousReachableResult = true
    /**
     * Kept so a later initialize can cancel the previous ping loop before starting a new one;
     * otherwise two loops would ping at once.
     */
    private var pingHandler: Handler? = null

    /**
     * Host for the new-stack, onboarding, authenticator and discovery URLs, and the target of the
     * socket ping. The JVM getter is renamed so it does not clash with the explicit getAnServer()
     * further down, which returns a non-null String and throws when the value is null.
     */
    var anServer: String? = null
        @JvmName("anServerValue") get
        private set
    /**
     * Host for token refresh and revoke, device config, portal and old-stack URLs. Its JVM getter
     * is renamed so it does not clash with getMobileServer(), which returns the same nullable
     * value.
     */
    var mobileServer: String? = null
        @JvmName("mobileServerValue") get
        private set
    fun getMobileServer() = mobileServer

    /**
     * Filled from the same resource as anServer in both modes, so token URLs go to the same host
     * as the AN APIs.
     */
    private var tokenServer: String? = null
    /**
     * Empty after each initialize until a tiles or notification response sets it. Questionnaire
     * URLs use whatever value is current at call time, empty included.
     */
    var questionnaireServer: String = ""
        @JvmName("questionnaireServerValue") get
        private set
    fun getQuestionnaireServer() = questionnaireServer
    /**
     * Base that the accounts-and-pricing path is appended to in initializeVariables.
     */
    private var aribaServer: String? = null
    private var mobileServerOnboardingEulaPath: String? = null
    var mobileServerOauthTokenPath: String? = null
        @JvmName("mobileServerOauthTokenPathValue") get
        private set
    fun getMobileServerOauthTokenPath() = mobileServerOauthTokenPath
    private var mobileServerTermsOfUsePath: String? = null
    var mobileServerOauthRevokePath: String? = null
        private set
    private var mobileServerDeviceConfigPath: String? = null
    /**
     * Read-only view of the versioned device-config path built in initializeVariables.
     */
    val mobileDeviceConfigPath: String?
        get() = mobileServerDeviceConfigPath
    private var mobileServerVersion: String? = null
    private var anAPIPath: String? = null
    private var anAPIODataPath: String? = null
    private var anAPIWithODataPath: String? = null
    private var anMobileAuthenticatorPath: String? = null
    private var anAuthenticatorPath: String? = null
    private var anDiscoveryPath: String? = null
    private var anPrivacyPath: String? = null
    private var anAPINewStackPath: String? = null
    private var tokenAPIPath: String? = null
    private var qualtricsFeedbackPath: String? = null
    private var accountsPricingPath: String? = null
    private var marketingPath: String? = null
    private var moreInfoPath: String? = null
    /**
     * Query key prefix placed between the feedback URL and the base64 parameter block in
     * getQualtricsFeedbackURL.
     */
    private val Q_EED = "?Q_EED="
    private var onboardingAPIStackPath: String? = null
    private var portalAPINewStackPath: String? = null
    /**
     * Held weakly, so the context it points to can be garbage-collected. Almost every method
     * dereferences it with !!, which throws when initialize or setContext has not run, and many
     * also use get()!!, which throws once the referent is gone.
     */
    var context: WeakReference<Context>? = null

    private var questionnairePath: String? = null

    private var gson: Gson? = null

    /**
     * appContext true stores the application context. With false, the caller must have called
     * setContext beforehand, because initializeVariables and AndroidNetworking.initialize both
     * read this.context. Calling it again rebuilds the client, reloads all paths, resets the
     * companion address-correction URLs and restarts the ping loop.
     */
    fun initialize(context: Context, appContext: Boolean) {
        if (appContext) {
            // Unlike an activity, the application context lives for the whole process, so the weak
            // reference stays valid. It is not an AppCompatActivity, which affects the cast in
            // ServerPingTask.
            val applicationContext = context.getApplicationContext()
            setContext(applicationContext)
        }

        gson = Gson()

        // Must come after the context is set, because every host and path is read from string
        // resources through it.
        initializeVariables()

        val builder = OkHttpClient.Builder()
        // Log lines go to InitializeLogger. BODY writes full request and response bodies; BASIC
        // writes only the request and response lines.
        val httpLoggingInterceptor = HttpLoggingInterceptor(InitializeLogger())
        httpLoggingInterceptor.level = (
            if (releaseMode) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.BODY
        )
        builder.addInterceptor(httpLoggingInterceptor)

        // Setting timeout globally to all request
        builder.connectTimeout(requestTimeout.toLong(), TimeUnit.SECONDS)
        // Read and write each allow 30 seconds of inactivity. The call timeout caps the whole
        // call, from connecting to reading the body, at 30 seconds as well.
        builder.readTimeout(generalTimeout.toLong(), TimeUnit.SECONDS)
        builder.writeTimeout(generalTimeout.toLong(), TimeUnit.SECONDS)
        builder.callTimeout(generalTimeout.toLong(), TimeUnit.SECONDS)

        // Support for TLS and Cleartext
        val specs = Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)
        // Without CLEARTEXT in this list, OkHttp would refuse plain http URLs on this client.
        builder.connectionSpecs(specs)

        val okHttpClient = builder.build()
        // From here on, every AndroidNetworking request in this class goes through this client,
        // with its timeouts and logging.
        AndroidNetworking.initialize(this.context!!.get(), okHttpClient)

        // Runs last, so the ping starts only once anServer has been loaded.
        initializeServerReachability()

        // Every 403 box gets this listener. Pressing OK calls callLoginPage(true), which clears
        // error403MessageBoxServiceActive and opens the login screen.
        error403MessageBoxInterfaceListener = object :
            OkListener {
            override fun okHandler() {
                callLoginPage(true)
            }
        }
    }

    /**
     * Loads hosts and paths and builds the composite ones. For example, if mobileServerVersion
     * were "v2" and the token resource "/t", mobileServerOauthTokenPath would become "/v2/t".
     * Every lookup goes through context, so this throws when it is null.
     */
    private fun initializeVariables() {

        anServer = if (releaseMode) {
            context!!.get()!!.getString(R.string.releaseANServer)
        } else {
            context!!.get()!!.getString(R.string.developmentANServer)
        }

        // Reads the same resource pair as anServer, so the two fields always hold the same host.
        tokenServer = if (releaseMode) {
            context!!.get()!!.getString(R.string.releaseANServer)
        } else {
            context!!.get()!!.getString(R.string.developmentANServer)
        }
        // Uses ?. rather than !!, so a collected context leaves this null, and later mobile-server
        // calls throw at their own !!.
        mobileServer = if (releaseMode) {
            context!!.get()?.getString(R.string.releaseMobileServer)
        } else {
            context!!.get()?.getString(R.string.developmentMobileServer)
        }

        aribaServer = context!!.get()!!.getString(R.string.aribaServer)

        anAPIPath = context!!.get()!!.getString(R.string.anAPIPath)
        anAPIODataPath = context!!.get()!!.getString(R.string.anAPIODataPath)
        // Base for old-stack URLs: the API path directly followed by the OData path, with no
        // separator added.
        anAPIWithODataPath = anAPIPath!! + anAPIODataPath!!

        // Server Authentication and Discovery path
        anMobileAuthenticatorPath = context!!.get()!!.getString(R.string.anMobileAuthenticatorPath)
        anAuthenticatorPath = context!!.get()!!.getString(R.string.anAuthenticatorPath)
        anDiscoveryPath = context!!.get()!!.getString(R.string.anDiscoveryPath)
        anPrivacyPath = context!!.get()!!.getString(R.string.anPrivacyPath)

        mobileServerVersion = context!!.get()!!.getString(R.string.mobileServerVersion)

        // Device Config Routes
        mobileServerDeviceConfigPath = "/" +
                mobileServerVersion +
                context!!.get()!!.getString(R.string.mobileServerDeviceConfigPath)
        mobileServerTermsOfUsePath = "/" + mobileServerVersion +
                context!!.get()!!.getString(R.string.termsOfUsePath)
        // Unlike the three neighbouring paths, this one gets no "/" + version prefix.
        mobileServerOnboardingEulaPath = context!!.get()!!.getString(R.string.onboardingEulaPath)

        // Token APIs
        mobileServerOauthTokenPath = "/" + mobileServerVersion +
                context!!.get()!!.getString(R.string.mobileServerOauthTokenPath)
        mobileServerOauthRevokePath = "/" + mobileServerVersion +
                context!!.get()!!.getString(R.string.mobileServerOauthRevokePath)

        // These four use ?., so each is null if the context is gone. The URL builders that read
        // them use !! and throw in that case.
        anAPINewStackPath = context!!.get()?.getString(R.string.anAPINewStackPath)
        onboardingAPIStackPath = context!!.get()?.getString(R.string.onboardingNewStackPath)
        tokenAPIPath = context!!.get()?.getString(R.string.tokenAPIPath)
        portalAPINewStackPath = context!!.get()?.getString(R.string.portalAPINewStackPath)

        qualtricsFeedbackPath = if (releaseMode) {
            context!!.get()!!.getString(R.string.relQualtricsFeedbackURL)
        } else {
            context!!.get()!!.getString(R.string.devQualtricsFeedbackURL)
        }

        // Absolute URL: aribaServer followed directly by the pricing path.
        accountsPricingPath = aribaServer +
                context!!.get()!!.getString(R.string.accountsPricingPath)
        marketingPath = context!!.get()!!.getString(R.string.marketingURL)
        moreInfoPath = context!!.get()!!.getString(R.string.moreInfoURL)

        // These companion fields are reset on every initialize, so address-correction URLs set
        // earlier are lost until they are set again.
        addressCorrectionServer = ""
        addressCorrectionTokenServer = ""

        // Only the path comes from resources. The host stays empty until one of the two setters
        // below supplies it.
        questionnairePath = context!!.get()?.getString(R.string.questionnaireURL)
        questionnaireServer = ""
    }

    /**
     * Stores the host as given, without validation, and logs it.
     */
    fun setQuestionnaireServerFromTilesAPIResponse(qServerFromTilesResponse: String) {
        this.questionnaireServer = qServerFromTilesResponse
        Logger.getInstance()
            .logDebug(
                TAG,
                "setQuestionnaireServerFromTilesAPIResponse() ******** " + this.questionnaireServer
            )
    }

    /**
     * Same effect as the tiles variant; only the log text differs.
     */
    fun setQuestionnaireServerFromNotificationApiResponse(qServerFromTilesResponse: String) {
        this.questionnaireServer = qServerFromTilesResponse
        Logger.getInstance()
            .logDebug(
                TAG,
                "setQuestionnaireServerFromNotificationApiResponse() ******** " + this.questionnaireServer
            )
    }

    /**
     * Starts the reachability loop. Callbacks of the previous loop are removed first, and the
     * failure streak starts from zero.
     */
    private fun initializeServerReachability() {
        pingHandler?.removeCallbacksAndMessages(null)
        // A no-argument Handler binds to the calling thread's Looper, so initialize must run on a
        // thread that has one, normally the main thread. onPostExecute dialogs also run there.
        val pingServer = Handler()
        pingHandler = pingServer
        // Local copy of the companion constant, 5000 ms, used both for the first delay and for
        // each repost.
        val serverPingInterval = serverPingInterval
        serverUnreachableCount = 0
        // The first tick runs 5000 ms after start. Each tick schedules the next, so the loop runs
        // until a later initialize removes it.
        pingServer.postDelayed(object : Runnable {
            override fun run() {
                // Do something after 5s = 5000ms
                if (AppForeground.getInstance().isForeground) {
                    // A new task each time, because an AsyncTask instance can run only once. While
                    // the app is in the background nothing is pinged, and the streak count stays
                    // unchanged.
                    ServerPingTask().execute()
                }
                // Reposting happens whether or not a ping was started, which keeps the loop alive
                // in the background.
                pingServer.postDelayed(this, serverPingInterval.toLong())
            }
        }, serverPingInterval.toLong())
    }

    /**
     * Runs serverReachable off the main thread. It returns "true" or "false" as a string, and
     * onPostExecute acts on that on the main thread.
     */
    private inner class ServerPingTask : AsyncTask<String, Int, String>() {

        /**
         * Turns the debounced Boolean from serverReachable into the string that onPostExecute
         * compares.
         */
        override fun doInBackground(vararg params: String): String {
            var serverReachable = "false"
            if (serverReachable()) {
                serverReachable = "true"
            }
            return serverReachable
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            // If the stored context is not an AppCompatActivity, for example the application
            // context, the cast throws, the error is logged and currActivity becomes null.
            val currActivity: WeakReference<AppCompatActivity>? = try {
                WeakReference(context!!.get() as AppCompatActivity)
            } catch (e: Exception) {
                Logger.logError(
                    TAG,
                    "ServerPingTask - onPostExecute() - Exception block  ****************** "
                )
                null
            }
            // Unreachable: an offline box is shown when the activity exists and is not finishing,
            // or when the cast failed. A finishing activity gets no box. The box is requested
            // again on each failing tick while the streak continues.
            if (result.equals("false", ignoreCase = true)) {
                previousReachableResult = false
                if (context!!.get() != null
                    && currActivity != null && currActivity.get() != null && !currActivity.get()!!.isFinishing
                ) {
                    UpdateDialogHelper.getInstance().showMessageBox(
                        context!!.get()!!.getString(R.string.ERROR),
                        context!!.get()!!.getString(R.string.OFFLINE), false, null
                    )
                } else if (currActivity == null) {
                    Logger.logError(
                        TAG,
                        "ServerPingTask - onPostExecute() - Coming here bcoz of previous exception - still show message as serverReachable is false ****************** "
                    )
                    UpdateDialogHelper.getInstance().showMessageBox(
                        context!!.get()!!.getString(R.string.ERROR),
                        context!!.get()!!.getString(R.string.OFFLINE), false, null
                    )
                }
            } else {
                // Dismisses the box only on the switch from unreachable to reachable, so ordinary
                // successful pings leave other boxes alone.
                if (previousReachableResult == false) {
                    UpdateDialogHelper.getInstance().dismissMessageBox()
                }
                previousReachableResult = true
            }
        }
    }

    /**
     * A TCP connect to anServer on port 443 with a 3000 ms timeout; no HTTP request is sent. A
     * single failure is tolerated. Trace: fail makes the count 1 and returns true; a second fail
     * makes it 2 and returns false; a success resets it to 0 and returns true. With 5000 ms ticks,
     * the offline box appears after about 10 seconds of failures.
     */
    private fun serverReachable(): Boolean {
        var bReturn = true
        var isReachable = false
        try {
            val socket = Socket()
            // Any failure here, such as no route, a DNS error or the timeout, lands in the catch
            // block and counts as unreachable.
            val serverAddr = InetSocketAddress(anServer, httpsPort)
            socket.connect(serverAddr, serverPingTimeout)
            isReachable = true
            socket.close()
            isReachable = true
        } catch (e: Exception) {
            Logger.getInstance().logDebug(NetworkingService::class.java, "Server ping: Server not reachable!")
            Logger.getInstance().logThrowable(NetworkingService::class.java, e)
        }

        if (!isReachable) {
            // Increase server unreachable failure count since server ping failed.
            serverUnreachableCount++
            if (serverUnreachableCount < 2) {
                bReturn = true
            } else {
                bReturn = false
            }
        } else {
            // Clear server unreachable failure count since server ping succeeded.
            serverUnreachableCount = 0
            bReturn = true
        }
        return bReturn
    }

    /**
     * Explicit getter for callers that use the method form; it returns the same map as the renamed
     * property getter.
     */
    fun getAnAccessTokenHeaders() = anAccessTokenHeaders

    /**
     * Built fresh on each read from the access token in AppPreferences and the app key and secret
     * in PreferenceStore. A refreshed token is therefore used by the next request without any
     * rebuild.
     */
    val anAccessTokenHeaders: HashMap<String, String>
        @JvmName("anAccessTokenHeadersValue") get() {
            val serviceHelper = NetworkingServiceHelper
            val accessTokenEnc = AppPreferences.getAccessToken()
            val preferenceStore = PreferenceStore.getInstance()
            val appKeyEnc = preferenceStore.getValue(PreferenceKey.appKey)
            val appSecretEnc = preferenceStore.getValue(PreferenceKey.appSecret)
            return serviceHelper.getANHeaderWithAccessToken(
                accessTokenEnc,
                appKeyEnc,
                appSecretEnc
            )
        }

    /**
     * Empty map when no recaptcha token is stored, so the request then goes out without these
     * headers. Otherwise tenantId must be stored, or !! throws. The fifth argument is fragmentKey.
     */
    val anAccessTokenHeadersForGoogleRecaptcha: HashMap<String, String>
        get() {
            val preferenceStore = PreferenceStore.getInstance()
            return if (!preferenceStore.getEncryptedValue(PreferenceKey.recaptchaToken).isNullOrEmpty()) {
                val serviceHelper = NetworkingServiceHelper
                val recaptchaTokenEnc =
                    preferenceStore.getEncryptedValue(PreferenceKey.recaptchaToken)!!
                val appKeyEnc = preferenceStore.getValue(PreferenceKey.appKey)
                val appSecretEnc = preferenceStore.getValue(PreferenceKey.appSecret)
                val tenantId = preferenceStore.getEncryptedValue(PreferenceKey.tenantId)!!
                serviceHelper.getANHeaderWithAccessTokenForGoogleRecaptcha(
                    recaptchaTokenEnc,
                    appKeyEnc,
                    appSecretEnc,
                    tenantId,
                    AppConfig.getConfigValues().fragmentKey
                )
            } else {
                HashMap()
            }
        }

    /**
     * Same as the previous property except that the fifth argument is fragmentTag.
     * anNewStackAPIsGoogleRecaptchaPost picks this one when isContactAdmin is true.
     */
    val anAccessTokenHeadersForGoogleRecaptchaForContactAdmin: HashMap<String, String>
        get() {
            val preferenceStore = PreferenceStore.getInstance()
            return if (!preferenceStore.getEncryptedValue(PreferenceKey.recaptchaToken).isNullOrEmpty()) {
                val serviceHelper = NetworkingServiceHelper
                val recaptchaTokenEnc =
                    preferenceStore.getEncryptedValue(PreferenceKey.recaptchaToken)!!
                val appKeyEnc = preferenceStore.getValue(PreferenceKey.appKey)
                val appSecretEnc = preferenceStore.getValue(PreferenceKey.appSecret)
                val tenantId = preferenceStore.getEncryptedValue(PreferenceKey.tenantId)!!
                serviceHelper.getANHeaderWithAccessTokenForGoogleRecaptcha(
                    recaptchaTokenEnc,
                    appKeyEnc,
                    appSecretEnc,
                    tenantId,
                    AppConfig.getConfigValues().fragmentTag
                )
            } else {
                HashMap()
            }
        }

    fun getAnAccessTokenHeadersForSignUp() = anAccessTokenHeadersForSignUp

    /**
     * Same empty-map guard on the recaptcha token as the recaptcha variants, but with no fifth
     * argument. The onboarding GET and POST use it.
     */
    val anAccessTokenHeadersForSignUp: HashMap<String, String>
        @JvmName("anAccessTokenHeadersForSignUpValue") get() {
            val preferenceStore = PreferenceStore.getInstance()
            return if (!preferenceStore.getEncryptedValue(PreferenceKey.recaptchaToken).isNullOrEmpty()) {
                val serviceHelper = NetworkingServiceHelper
                val recaptchaTokenEnc =
                    preferenceStore.getEncryptedValue(PreferenceKey.recaptchaToken)!!
                val appKeyEnc = preferenceStore.getValue(PreferenceKey.appKey)
                val appSecretEnc = preferenceStore.getValue(PreferenceKey.appSecret)
                val tenantId = preferenceStore.getEncryptedValue(PreferenceKey.tenantId)!!
                serviceHelper.getANHeaderWithAccessTokenForSignUp(
                    recaptchaTokenEnc,
                    appKeyEnc,
                    appSecretEnc,
                    tenantId
                )
            } else {
                HashMap()
            }
        }

    /**
     * Has no empty guard: the stored eulaVersion, passed in the first argument slot, and tenantId
     * must both exist, or !! throws.
     */
    val anAccessTokenHeadersForSignUpTou: HashMap<String, String>
        get() {
            val serviceHelper = NetworkingServiceHelper
            val preferenceStore = PreferenceStore.getInstance()
            val recaptchaTokenEnc = preferenceStore.getEncryptedValue(PreferenceKey.eulaVersion)!!
            val appKeyEnc = preferenceStore.getValue(PreferenceKey.appKey)
            val appSecretEnc = preferenceStore.getValue(PreferenceKey.appSecret)
            val tenantId = preferenceStore.getEncryptedValue(PreferenceKey.tenantId)!!
            return serviceHelper.getANHeaderWithAccessTokenForSignUpTou(
                recaptchaTokenEnc,
                appKeyEnc,
                appSecretEnc,
                tenantId
            )
        }

    /**
     * Headers depend only on the stored eulaVersion, which must exist, or !! throws.
     */
    val accessTokenForEulaVersion: HashMap<String, String>
        get() {
            val serviceHelper = NetworkingServiceHelper
            val eulaVersion =
                PreferenceStore.getInstance().getEncryptedValue(PreferenceKey.eulaVersion)!!
            return serviceHelper.getANHeaderWithPublicKeySecretForEulaVersion(eulaVersion)
        }


    /**
     * Uses the stored access token and anId, both required. anQuestionnaireListAPIsPOST overwrites
     * anId, so questionnaire calls after it carry that customer's ANID.
     */
    private val anAccessTokenHeadersQuestionnaire: HashMap<String, String>
        get() {
            val serviceHelper = NetworkingServiceHelper
            val preferenceStore = PreferenceStore.getInstance()
            val accessTokenEnc = preferenceStore.getEncryptedValue(PreferenceKey.accessToken)!!
            val anId = preferenceStore.getValue(PreferenceKey.anId)!!
            return serviceHelper.getANHeaderWithAccessTokenWithANIDForQuestionnaire(accessTokenEnc, anId)
        }

    /**
     * Login call. The URL uses the mobile authenticator path with the fixed name
     * "AuthenticateANDActivate". Headers carry the credentials and the activate flag, and the body
     * comes from getAuthenticationParameters. The listener receives activate, this service and
     * both flags, so failure handling can come back through handleNetworkError.
     */
    fun anAuthenticate(
        username: String,
        password: String,
        activate: Boolean,
        requestListener: JSONObjectRequestListener,
        suppressDialog: Boolean = false,
        skipKickOut: Boolean = false,
    ) {
        val serviceHelper = NetworkingServiceHelper
        val Api =
            AndroidNetworking.post(serviceHelper.getAuthenticatorURL(anServer!!, anMobileAuthenticatorPath!!, "AuthenticateANDActivate"))
        for ((key, value) in serviceHelper.getANServerAuthenticationHeaders(username, password, activate)) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(serviceHelper.getAuthenticationParameters()).build()
            .getAsJSONObject(NetworkingServiceAnAuthenticateListener(activate, requestListener, this, suppressDialog, skipKickOut))
    }

    /**
     * Returns only the URL and sends nothing. It uses anAuthenticatorPath, not the mobile
     * authenticator path that anAuthenticate uses.
     */
    fun anGetAuthenticatorUrl(name: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getAuthenticatorURL(anServer!!, anAuthenticatorPath!!, name)
    }

    /**
     * Sent to the mobile server's versioned OAuth token path. The refresh token and device id are
     * sent as form body parameters and must both be stored, or !! throws before any request is
     * made.
     */
    fun anRefreshAccessToken(responseCallback: JSONObjectRequestListener?, showError: Boolean = false, suppressDialog: Boolean = false) {
        val serviceHelper = NetworkingServiceHelper
        val mobileServerURL =
            serviceHelper.getSimpleMobileServerURL(mobileServer!!, mobileServerOauthTokenPath!!)

        val Api = AndroidNetworking.post(mobileServerURL)

        for ((key, value) in serviceHelper.getMobileServerAuthenticationHeaders()) {
            Api.addHeaders(key, value)
        }

        val preferenceStore = PreferenceStore.getInstance()
        val refreshTokenEnc = preferenceStore.getEncryptedValue(PreferenceKey.refreshToken)!!
        val deviceIdEnc = preferenceStore.getEncryptedValue(PreferenceKey.deviceId)!!
        for ((key, value) in serviceHelper.getMobileServerRefreshTokenParameters(
            refreshTokenEnc,
            deviceIdEnc
        )) {
            Api.addBodyParameter(key, value)
        }

        Api.build().getAsJSONObject(AnRefreshAccessTokenListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * A fixed endpoint on the new stack, sent with access-token headers and no query parameters.
     * showError and suppressDialog keep their false defaults.
     */
    fun anNotificationCount(requestListener: JSONObjectRequestListener) {
        anNewStackAPIsGETWithNoParameters(
            "notifications/summary", requestListener
        )
    }

    /**
     * Registers the push token for this device. The device id appears in both the URL and the
     * body, so it must be stored.
     */
    fun anPOSTNotificationConfig(responseCallback: JSONObjectRequestListener?, showError: Boolean = false, suppressDialog: Boolean = false) {

        val preferenceStore = PreferenceStore.getInstance()

        val loggedNotificationToken = preferenceStore.getEncryptedValue(PreferenceKey.notificationToken)
        // Logs only whether the token is present, never its value.
        Logger.getInstance().logDebug(
            NetworkingService::class.java,
            " anPOSTNotificationConfig() - SecurityService.Keys.notificationToken ******** " +
                    if (loggedNotificationToken.isNullOrEmpty()) "<empty>" else "<set>"
        )

        val serviceHelper = NetworkingServiceHelper
        val deviceConfigURL = serviceHelper.getDeviceConfigURL(
            mobileServer!!, mobileServerDeviceConfigPath!!,
            preferenceStore.getEncryptedValue(PreferenceKey.deviceId)!!
        )

        val Api = AndroidNetworking.post(deviceConfigURL)

        for ((key, value) in this.anAccessTokenHeaders) {
            Api.addHeaders(key, value)
        }
        val deviceIdEnc = preferenceStore.getEncryptedValue(PreferenceKey.deviceId)!!
        val notificationTokenEnc =
            preferenceStore.getEncryptedValue(PreferenceKey.notificationToken)
        // A missing notification token is sent as an empty string rather than left out.
        Api.addJSONObjectBody(
            serviceHelper.getNotificationConfigParameters(
                deviceIdEnc, if (notificationTokenEnc != null) notificationTokenEnc else ""
            )
        ).build().getAsJSONObject(NetworkingServiceAnPostNotificationConfigListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * A DELETE that carries a JSON body, sent with access-token headers to the new-stack URL.
     */
    fun anNewStackAPIsDelete(
        name: String, parameters: JSONObject, responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false, suppressDialog: Boolean = false
    ) {
        val Api = AndroidNetworking.delete(getAN2APINewURL(name))
        for ((key, value) in this.anAccessTokenHeaders) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(parameters).build().getAsJSONObject(NetworkingServiceAnNewStackAPIsDeleteListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * onboarding switches both the base URL, to the onboarding path on anServer, and the header
     * set, to the sign-up headers, which are empty when no recaptcha token is stored.
     */
    fun anNewStackAPIsGET(
        name: String,
        params: HashMap<String, String>?,
        responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false,
        suppressDialog: Boolean = false,
        onboarding: Boolean = false,
    ) {
        val Api =
            AndroidNetworking.get(if (onboarding) getOnboardingAPIURL(name) else getAN2APINewURL(name))
        if (onboarding) {
            for ((key, value) in this.anAccessTokenHeadersForSignUp) {
                Api.addHeaders(key, value)
            }
        } else {
            for ((key, value) in this.anAccessTokenHeaders) {
                Api.addHeaders(key, value)
            }
        }

        Api.addQueryParameter(params).build()
            .getAsJSONObject(NetworkingServiceAnNewStackAPIsGetListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * Builds the request only to read its final URL with the query parameters added; nothing is
     * sent. The headers added here are not part of the returned string, so whoever fetches the URL
     * has to authenticate separately.
     */
    fun anNewStackAPIsGETForBuyerFileAttachment(
        name: String,
        parameters: HashMap<String, String>,
    ): String {
        val Api = AndroidNetworking.get(getAN2APINewURL(name))
        for ((key, value) in this.anAccessTokenHeaders) {
            Api.addHeaders(key, value)
        }
        return Api.addQueryParameter(parameters).build().url
    }

    /**
     * Same as anNewStackAPIsGET with onboarding false, but no query parameters are added.
     */
    fun anNewStackAPIsGETWithNoParameters(
        name: String,
        responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false,
        suppressDialog: Boolean = false,
    ) {
        val Api = AndroidNetworking.get(getAN2APINewURL(name))
        for ((key, value) in this.anAccessTokenHeaders) {
            Api.addHeaders(key, value)
        }
        Api.build().getAsJSONObject(NetworkingServiceAnNewStackAPIsGetWithNoParametersListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * Always sent to the onboarding URL. isContactAdmin picks which recaptcha header set is used.
     * Either set is empty when no recaptcha token is stored, and the POST then goes out without
     * those headers.
     */
    fun anNewStackAPIsGoogleRecaptchaPost(
        name: String,
        parameters: JSONObject,
        isContactAdmin: Boolean,
        responseCallback: JSONObjectRequestListener?,
        suppressDialog: Boolean = false,
        skipKickOut: Boolean = false,
    ) {
        val Api = AndroidNetworking.post(getOnboardingAPIURL(name))
        if (isContactAdmin) {
            for ((key, value) in this.anAccessTokenHeadersForGoogleRecaptchaForContactAdmin) {
                Api.addHeaders(key, value)
            }
        } else {
            for ((key, value) in this.anAccessTokenHeadersForGoogleRecaptcha) {
                Api.addHeaders(key, value)
            }
        }
        Api.addJSONObjectBody(parameters).build()
            .getAsJSONObject(NetworkingServiceAnNewStackAPIsGoogleRecaptchaPostListener(responseCallback, this, suppressDialog, skipKickOut))
    }

    /**
     * Same URL and header choice as anNewStackAPIsGET, with a JSON body.
     */
    fun anNewStackAPIsPost(
        name: String,
        parameters: JSONObject,
        responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false,
        suppressDialog: Boolean = false,
        onboarding: Boolean = false,
    ) {
        val Api =
            AndroidNetworking.post(if (onboarding) getOnboardingAPIURL(name) else getAN2APINewURL(name))
        if (onboarding) {
            for ((key, value) in this.anAccessTokenHeadersForSignUp) {
                Api.addHeaders(key, value)
            }
        } else {
            for ((key, value) in this.anAccessTokenHeaders) {
                Api.addHeaders(key, value)
            }
        }
        Api.addJSONObjectBody(parameters).build()
            .getAsJSONObject(NetworkingServiceAnNewStackAPIsPostListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * name is used as the full URL, not a path. The caller supplies the headers, and this class's
     * token headers are not added.
     */
    fun anNewStackAPIsPostAddressCleanser(
        name: String, body: JSONObject?, responseCallback: JSONObjectRequestListener?,
        accessHeaders: HashMap<String, String>, showError: Boolean = false
    ) {
        val Api = AndroidNetworking.post(name)
        for ((key, value) in accessHeaders) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(body).build().getAsJSONObject(NetworkingServiceAnNewStackAPIsPostAddressCleanserListener(responseCallback, showError, this))

    }

    /**
     * Hands the work to MultiPartNetworkingAsyncTask instead of AndroidNetworking. name is the
     * full URL, and no headers are added here. The progress bar and showToast go to the task;
     * parameters, files and listener travel in the MultiPartNetworkObject.
     */
    fun anNewStackAPIsUploadFileHttpStrictlyUseOnlyForLeadsPaymentFlow(
        name: String, parameters: JSONObject,
        fName: List<FileAttachment>, ctx: Context,
        pView: ProgressBar, showToast: Boolean,
        requestListener: JSONObjectRequestListener
    ) {

        val multiPartNetworkObject = MultiPartNetworkObject()
        multiPartNetworkObject.multiPartFileDetails = fName
        multiPartNetworkObject.jListener = requestListener
        multiPartNetworkObject.parameters = parameters
        multiPartNetworkObject.url = name
        val multiPartUploadTask = MultiPartNetworkingAsyncTask(ctx, pView, showToast)
        multiPartUploadTask.execute(multiPartNetworkObject)
    }

    /**
     * getAsOkHttpResponse passes the raw OkHttp response to the listener, so a binary body can be
     * streamed rather than parsed as JSON.
     */
    fun anNewStackAPIsPostDownload(
        name: String, parameters: JSONObject,
        downloadCallback: OkHttpResponseListener?
    ) {

        val Api = AndroidNetworking.post(getAN2APINewURL(name))
        for ((key, value) in this.anAccessTokenHeaders) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(parameters).build()
            .getAsOkHttpResponse(NetworkingServiceAnNewStackAPIsPostDownloadListener(downloadCallback, this))

    }

    //For Questionnaire
    fun anNewStackAPIsPostQuestionnaireDownload(
        name: String, parameters: JSONObject,
        downloadCallback: OkHttpResponseListener?
    ) {
        // Goes to the current questionnaireServer with the stored anId headers and returns the raw
        // response, like anNewStackAPIsPostDownload.
        val serviceHelper = NetworkingServiceHelper
        val Api =
            AndroidNetworking.post(serviceHelper.getQuestionnaireURL(questionnaireServer, questionnairePath!!, name))
        for ((key, value) in this.anAccessTokenHeadersQuestionnaire) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(parameters).build()
            .getAsOkHttpResponse(NetworkingServiceAnNewStackAPIsPostQuestionnaireDownloadListener(downloadCallback, this))

    }

    /**
     * No auth headers are added; only the form content type. params become form body fields sent
     * to tokenServer plus tokenAPIPath.
     */
    fun anNewStackAPIsTokenPOST(
        name: String,
        params: HashMap<String, String>?,
        responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false,
        suppressDialog: Boolean = false,
    ) {
        val Api = AndroidNetworking.post(getTokenAPIURL(name))
        Api.addHeaders("Content-Type", "application/x-www-form-urlencoded")
            .addBodyParameter(params).build()
            .getAsJSONObject(NetworkingServiceAnNewStackAPIsTokenPostListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * Questionnaire GET on questionnaireServer, with headers from the stored access token and
     * anId.
     */
    fun anQuestionnaireAPIsGET(
        name: String,
        params: HashMap<String, String>?, responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false, suppressDialog: Boolean = false
    ) {
        val serviceHelper = NetworkingServiceHelper
        val getApi =
            AndroidNetworking.get(serviceHelper.getQuestionnaireURL(questionnaireServer, questionnairePath!!, name))
        for ((key, value) in this.anAccessTokenHeadersQuestionnaire) {
            getApi.addHeaders(key, value)
        }
        getApi.addQueryParameter(params).build()
            .getAsJSONObject(NetworkingServiceAnQuestionnaireAPIsGetListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * A non-empty docId is appended as a query string before the URL is built. For example, name
     * "list" with docId "42" becomes "list?docId=42", with the value inserted as given.
     */
    fun anQuestionnaireAPIsPOST(
        name: String, parameters: JSONObject,
        docId: String?,
        responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false, suppressDialog: Boolean = false
    ) {
        var questionnaireAPIUrl = name
        if (!docId.isNullOrEmpty()) {
            questionnaireAPIUrl = "$name?docId=$docId"
        }
        val serviceHelper = NetworkingServiceHelper
        val Api = AndroidNetworking.post(
            serviceHelper.getQuestionnaireURL(
                questionnaireServer, questionnairePath!!, questionnaireAPIUrl
            )
        )
        for ((key, value) in this.anAccessTokenHeadersQuestionnaire) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(parameters).build()
            .getAsJSONObject(NetworkingServiceAnQuestionnaireAPIsPostListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * The headers use the customerANID argument, which is then saved as anId. Later questionnaire
     * calls that read anAccessTokenHeadersQuestionnaire send this customer's ID.
     */
    fun anQuestionnaireListAPIsPOST(
        name: String, parameters: JSONObject,
        customerANID: String, questionareType: String?,
        responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false, suppressDialog: Boolean = false
    ) {
        val serviceHelper = NetworkingServiceHelper
        val Api = AndroidNetworking.post(serviceHelper.getQuestionnaireURL(questionnaireServer, questionnairePath!!, name))

        val preferenceStore = PreferenceStore.getInstance()
        val accessTokenEnc = preferenceStore.getEncryptedValue(PreferenceKey.accessToken)!!
        val questionnaireHeaders = serviceHelper.getANHeaderWithAccessTokenWithANIDForQuestionnaire(
            accessTokenEnc,
            customerANID
        )
        preferenceStore.putValue(PreferenceKey.anId, customerANID)
        for ((key, value) in questionnaireHeaders) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(parameters).build()
            .getAsJSONObject(NetworkingServiceAnQuestionnaireListAPIsPostListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * Sent to the mobile server on the API-plus-OData path rather than the new-stack path on
     * anServer.
     */
    fun anOldStackOldAPIsPost(
        name: String,
        parameters: JSONObject,
        responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false,
        suppressDialog: Boolean = false,
    ) {
        val Api = AndroidNetworking.post(getANAPIURL(name))
        for ((key, value) in this.anAccessTokenHeaders) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(parameters).build()
            .getAsJSONObject(NetworkingServiceAnOldStackOldAPIsPostListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * Sent to the mobile server's portal path with the same access-token headers as the new-stack
     * calls.
     */
    fun portalNewStackAPIsPOST(
        name: String,
        parameters: JSONObject,
        responseCallback: JSONObjectRequestListener?,
        showError: Boolean = false,
        suppressDialog: Boolean = false,
    ) {
        val Api = AndroidNetworking.post(getPortal2APINewURL(name))
        for ((key, value) in this.anAccessTokenHeaders) {
            Api.addHeaders(key, value)
        }
        Api.addJSONObjectBody(parameters).build()
            .getAsJSONObject(PortalNewStackApisPostListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * These URL builders only join host, path and name through NetworkingServiceHelper. Each
     * throws via !! if initializeVariables has not run or has left its field null.
     */
    fun getAN2APINewURL(name: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getANAPIURL(anServer!!, anAPINewStackPath!!, name)
    }

    fun getTokenAPIURL(name: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getTokenAPIURL(tokenServer!!, tokenAPIPath!!, name)
    }

    fun getPortal2APINewURL(name: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getPortalAPIURL(mobileServer!!, portalAPINewStackPath!!, name)
    }

    /**
     * Mobile server plus the unversioned onboarding EULA path, joined by the same helper as the AN
     * API URLs.
     */
    fun getAN2APINewURLForMobileEulaVersion(name: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getANAPIURL(mobileServer!!, mobileServerOnboardingEulaPath!!, name)
    }

    fun getOnboardingAPIURL(name: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getOnboardingAPIURL(anServer!!, onboardingAPIStackPath!!, name)
    }

    /**
     * Pairs mobileServer with anAPIWithODataPath; anOldStackOldAPIsPost uses this URL.
     */
    fun getANAPIURL(name: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getANAPIURL(mobileServer!!, anAPIWithODataPath!!, name)
    }

    fun getANDiscoveryURL(name: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getANDiscoveryURL(anServer!!, anDiscoveryPath!!, name)
    }

    /**
     * Unlike the anServer property getter, this returns a non-null String and throws when the host
     * is not loaded.
     */
    fun getAnServer(): String {
        return anServer!!
    }


    /**
     * Uses only its arguments and reads no stored host or path.
     */
    fun getTencentEulaUrlHardCode(mobileServer: String, path: String): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getSimpleMobileServerURL(mobileServer, path)
    }

    /**
     * The user's parameters are turned into a string, base64-encoded by the helper, and appended
     * after "?Q_EED=". The result is the feedback URL, then the prefix, then the encoded block.
     */
    fun getQualtricsFeedbackURL(person: Users): String {
        val serviceHelper = NetworkingServiceHelper
        val qualtricsFeedbackURL =
            serviceHelper.getQualtricsFeedbackPath(qualtricsFeedbackPath!!)

        val feedbackParams = serviceHelper.getQualtricsFeedBackParameters(person)
        val params = feedbackParams.toString()
        val encoded = serviceHelper.encodeURLBase64(params)

        return qualtricsFeedbackURL + Q_EED + encoded
    }

    /**
     * Passes the absolute pricing path through the helper on each read.
     */
    val accountsAndPricingURL: String
        get() {
            val serviceHelper = NetworkingServiceHelper
            return serviceHelper.getAccountsPricingPath(accountsPricingPath!!)
        }

    fun getMarketingURL(): String {
        val serviceHelper = NetworkingServiceHelper
        return serviceHelper.getMarketingPath(marketingPath!!)
    }

    /**
     * Same value as getMarketingURL(); the renamed JVM getter keeps the two from clashing.
     */
    val marketingURL: String
        @JvmName("marketingURLValue") get() = getMarketingURL()

    val moreInfoURL: String
        get() {
            val serviceHelper = NetworkingServiceHelper
            return serviceHelper.getMoreInfoPath(moreInfoPath!!)
        }

    /**
     * This and the next three properties keep nothing here: every get and set goes straight to the
     * named AppConfig accessor.
     */
    var privacyURL: String?
        get() = AppConfig.getPendingMessage()
        set(privacyStatementURL) {
            AppConfig.setPendingMessage(privacyStatementURL)
        }

    var tencentPrivacy: String?
        get() = AppConfig.sessionToken
        set(privacy_ch) {
            AppConfig.setSessionToken(privacy_ch)
        }

    var touurl: String?
        get() = AppConfig.getTouUrl()
        set(tURL) {
            AppConfig.setTouUrl(tURL)
        }

    var tencentEulaUrl: String?
        get() = AppConfig.getTencentEulaUrl()
        set(eula_ch) {
            AppConfig.setTencentEulaUrl(eula_ch)
        }

    /**
     * Fetches an attachment URL synchronously, so it blocks the calling thread. It uses a new
     * default OkHttpClient, not the shared one, so the logging interceptor and 30-second timeouts
     * do not apply. The request carries the stored access token as a Bearer header, the locale and
     * an Accept header.
     */
    fun handleRequestForAttachment(url: String): WebResourceResponse {
        var webResourceResponse: WebResourceResponse? = null
        try {
            // OkhttpClient for calls
            val restAdapter = OkHttpClient.Builder()
                .build()
            val preferenceStore = PreferenceStore.getInstance()
            var requestBuilder = Request.Builder()
                .url(url)
                .get()
                .addHeader("Authorization", "Bearer "
                        + preferenceStore.getEncryptedValue(PreferenceKey.accessToken)!!
                )

            // Adding locale header
            val currentLocaleCode = LocaleManager.getInstance().localeCode
            // The locale code must be non-null, or !! throws into the catch block below.
            requestBuilder = requestBuilder.addHeader("X-Ariba-Locale", currentLocaleCode!!)
            requestBuilder = requestBuilder.addHeader("Accept", "application/json")

            val response = restAdapter.newCall(requestBuilder.build()).execute()
            // A refused download (a 401 once the session has run out, a 404) is not the file: it is
            // logged below, and the return's !! then throws into the caller's error path.
            if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")

            // The MIME type comes from the response header, falling back to the body's content
            // type as text. Encoding falls back to "UTF-8". The body stream is handed over unread,
            // so whoever receives it consumes the response.
            webResourceResponse = WebResourceResponse(
                response.header("content-type", response.body?.contentType().toString()),
                response.header("content-encoding", "UTF-8"),
                response.body?.byteStream()
            )

        } catch (e: Exception) {
            Logger.getInstance().logError(NetworkingService::class.java,"Error : **************  " + e.localizedMessage)
        }

        return webResourceResponse!!
    }

    /**
     * Every failure reaches the caller's onError first, before any UI runs. A cause message
     * containing "timeout" shows a box only when showNetworkTimeoutDialog is set. Codes below 400
     * get nothing further. suppressDialog hides boxes but does not stop the 401 login redirect.
     */
    fun handleNetworkError(responseCallback: JSONObjectRequestListener?, anError: ANError, isLoginRequest: Boolean, suppressDialog: Boolean = false, showNetworkTimeoutDialog: Boolean = false, skipKickOut: Boolean = false) {
        val statusCode = anError.errorCode
        val errResponse = anError.errorBody
        val errorString = anError.errorDetail

        Logger.getInstance()
            .logDebug(NetworkingService::class.java, "Status Code: $statusCode")
        Logger.getInstance()
            .logDebug(NetworkingService::class.java, "Response Data: $errResponse")
        Logger.getInstance()
            .logDebug(NetworkingService::class.java, "Network Error: $errorString")

        responseCallback?.onError(anError)

        // Matches lowercase "timeout" in the cause's message. A timeout whose message is worded
        // differently falls through to the status-code checks.
        if (anError.cause?.message?.contains("timeout") == true) {
            Logger.getInstance().logError(
                NetworkingService::class.java, "Network timeout occurred")
            if(showNetworkTimeoutDialog) {
                UpdateDialogHelper.getInstance().showMessageBox(
                    context!!.get()!!.getString(R.string.ERROR),
                    context!!.get()!!.getString(R.string.REQUEST_TIMED_OUT), true, null
                )
            }
        } else if (statusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {

            // Login failures: a 401 whose body contains "locked" gets the locked box, any other
            // 401 gets PAIR_NOT_FOUND, and a 403 goes to Error403Handling. Other codes of 400 and
            // above reach only the callback.
            if (isLoginRequest == true) {
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && errResponse.contains("locked")) {
                    Logger.getInstance().logError(NetworkingService::class.java, "Account is locked during login")
                    if(!suppressDialog) {
                        UpdateDialogHelper.getInstance().showMessageBox(
                            context!!.get()!!.getString(R.string.ERROR),
                            context!!.get()!!.getString(R.string.ACCOUNT_LOCKED_TITLE), true, null
                        )
                    }
                } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Logger.getInstance()
                        .logError(NetworkingService::class.java, "Username / password not found during login")
                    if(!suppressDialog){
                        UpdateDialogHelper.getInstance().showMessageBox(
                            context!!.get()!!.getString(R.string.ERROR),
                            context!!.get()!!.getString(R.string.PAIR_NOT_FOUND), true, null
                        )
                    }
                } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    Error403Handling(errorApi = anError, errorMessage = R.string.PAIR_NOT_FOUND, suppressDialog)
                }
            } else {
                // A 400 is only logged. A 401 logs the user out unless skipKickOut is set or a 403
                // box is pending. For example, a 401 with skipKickOut true falls through every
                // check to the UNKNOWN_ERROR box.
                if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                    Logger.getInstance().logError(NetworkingService::class.java, "Bad request error")
                } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && skipKickOut == false) {
                    Logger.getInstance().logError(
                        NetworkingService::class.java,
                        "Device deactivated!! Kick user out!!"
                    )
                    // While a 403 box waits for OK, a 401 does not redirect, so the box stays up;
                    // its OK handler redirects instead.
                    if (!error403MessageBoxServiceActive) {
                        callLoginPage(false)
                    }
                } else if (statusCode == HttpURLConnection.HTTP_PRECON_FAILED) {
                    Logger.getInstance().logError(NetworkingService::class.java, "Internal server error")
                    if(!suppressDialog) {
                        UpdateDialogHelper.getInstance().showMessageBox(
                            context!!.get()!!.getString(R.string.ERROR),
                            context!!.get()!!.getString(R.string.ERROR_CONNECT), true, null
                        )
                    }
                } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Logger.getInstance().logError(NetworkingService::class.java, "Uexpected server error")
                    if(!suppressDialog) {
                        UpdateDialogHelper.getInstance().showMessageBox(
                            context!!.get()!!.getString(R.string.ERROR),
                            context!!.get()!!.getString(R.string.PROCESS_REQUEST), true, null
                        )
                    }
                } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    // 403 outside login uses ERROR_CONNECT as the fallback message for bodies that
                    // Error403Handling cannot map.
                    Error403Handling(
                        errorApi = anError,
                        errorMessage = R.string.ERROR_CONNECT,
                        suppressDialog
                    )
                } else {
                    Logger.getInstance().logError(NetworkingService::class.java, "Unknown network error")
                    if(!suppressDialog) {
                        UpdateDialogHelper.getInstance().showMessageBox(
                            context!!.get()!!.getString(R.string.ERROR),
                            context!!.get()!!.getString(R.string.UNKNOWN_ERROR), true, null
                        )
                    }
                }
            }
        }
    }

    /**
     * The box shows `anError.errorDetail`, falling back to `UNKNOWN_ERROR` when that is null.
     */
    fun handleNetworkResponseHeadersError(anError: ANError) {
        // This method takes no suppress flag, so a box is requested whenever it is called.
        UpdateDialogHelper.getInstance().showMessageBox(
            context!!.get()!!.getString(R.string.ERROR),
            anError.errorDetail
                ?: context!!.get()!!.getString(R.string.UNKNOWN_ERROR)
            , true, null
        )
    }

    /**
     * Same mobile-server authentication headers as the token refresh. The body is built from the
     * stored refresh token alone, which must exist, or !! throws before the request is sent.
     */
    fun revoke(responseCallback: JSONObjectRequestListener?, showError: Boolean = false, suppressDialog: Boolean = false) {
        val serviceHelper = NetworkingServiceHelper
        val Api = AndroidNetworking.post(serviceHelper.getSimpleMobileServerURL(mobileServer!!, mobileServerOauthRevokePath!!))
        for ((key, value) in serviceHelper.getMobileServerAuthenticationHeaders()) {
            Api.addHeaders(key, value)
        }
        val refreshTokenEnc =
            PreferenceStore.getInstance().getEncryptedValue(PreferenceKey.refreshToken)
        Api.addBodyParameter(serviceHelper.getMobileServerRevokeTokenParameters(refreshTokenEnc!!)).build()
            .getAsJSONObject(RevokeListener(responseCallback, this, showError, suppressDialog))
    }

    /**
     * Replaces the weak reference. With initialize(…, false), this must be called first.
     */
    fun setContext(context: Context) {
        this.context = WeakReference(context)
    }

    //Errors handling
    private var error403MessageBoxInterfaceListener: OkListener? = null
    /**
     * Set when a 403 box is shown, and left false when the dialog was suppressed. While true, 401
     * responses outside login do not redirect. callLoginPage(true) from the OK listener clears it,
     * and so does the final else branch of the error-code mapping.
     */
    private var error403MessageBoxServiceActive = false

    /**
     * The reply body is read as JSON. If it has neither "error" nor "errorCode", the generic
     * errorMessage box is shown. If either is present, the value is matched to an Error403Enum
     * constant. Body text that is not JSON also gets the generic box. Every box carries the OK
     * listener that leads to login.
     */
    private fun Error403Handling(errorApi: ANError, errorMessage: Int, suppressDialog: Boolean = false) {
        try {
            val errorJSON = JSONObject(errorApi.errorBody)
            // isNull is true both for a missing key and for an explicit JSON null, so both count
            // as no code.
            if (errorJSON.isNull("error") && errorJSON.isNull("errorCode")) {
                // The flag is set only when the dialog is shown. It blocks 401 redirects
                // until `callLoginPage(true)` runs from the OK listener.
                if (!suppressDialog) error403MessageBoxServiceActive = true
                Error403Logging(errorMessage)

                if(!suppressDialog) {
                    UpdateDialogHelper.getInstance().showMessageBox(
                        context!!.get()!!.getString(R.string.ERROR),
                        context!!.get()!!.getString(errorMessage), true, error403MessageBoxInterfaceListener
                    )
                }

            } else if (!errorJSON.isNull("error") || !errorJSON.isNull("errorCode")) {
                if (!suppressDialog) error403MessageBoxServiceActive = true
                // Closes any current box first, for example the offline box, before the mapped box
                // replaces it.
                UpdateDialogHelper.getInstance().dismissMessageBox()
                var errorCode = errorJSON.optString("error")

                // errorCode wins over error. For example, a body holding "error":"X" and
                // "errorCode":"GBA503" is mapped as GBA503.
                if (!errorJSON.isNull("errorCode")) {
                    errorCode = errorJSON.optString("errorCode")
                }
                // Exact, case-sensitive match on the constant name. A code with no match leads to
                // the null branch and the generic box.
                val errorEnum = Error403Enum.values().firstOrNull { it.name == errorCode }

                when (errorEnum) {
                    null -> {
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ERROR),
                                context!!.get()!!.getString(errorMessage), true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.USER_LOCKED -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"GBA451 Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ACCOUNT_LOCKED_TITLE),
                                context!!.get()!!.getString(R.string.ACCOUNT_LOCKED_DESCRIPTION),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.USER_DISABLED -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"GBA451 Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ACCOUNT_DISABLED_TITLE),
                                context!!.get()!!.getString(R.string.ACCOUNT_DISABLED_DESCRIPTION),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.USER_ISEXTERNAL -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"GBA451 Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ACCOUNT_LIMITED_TITLE),
                                context!!.get()!!.getString(R.string.ACCOUNT_LIMITED_DESCRIPTION),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.USER_ISLBN -> {
                        Logger.getInstance().logError(
                            NetworkingService::class.java,"USER_ISLBN Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ERROR),
                                context!!.get()!!.getString(R.string.LBN_LIMITED_DESCRIPTION),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.GBA451 -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"GBA451 Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ERROR),
                                context!!.get()!!.getString(R.string.GBAAS_ERROR_GBA451),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.GBA503 -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"GBA503 Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ERROR),
                                context!!.get()!!.getString(R.string.GBAAS_ERROR_GBA503),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.GBB451 -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"GBB451 Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ERROR),
                                context!!.get()!!.getString(R.string.GBAAS_ERROR_GBB451),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.GBC451 -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"GBC451 Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ERROR),
                                context!!.get()!!.getString(R.string.GBAAS_ERROR_GBC451),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.GBD451 -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"GBD451 Error ***************** ")
                        if(!suppressDialog) {
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ERROR),
                                context!!.get()!!.getString(R.string.GBAAS_ERROR_GBD451),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    Error403Enum.BAD_RECAPTCHA_REQUEST -> {
                        Logger.getInstance().logError(NetworkingService::class.java,"BAD_RECAPTCHA_REQUEST ***************** ")
                        if(!suppressDialog){
                            UpdateDialogHelper.getInstance().showMessageBox(
                                context!!.get()!!.getString(R.string.ERROR),
                                context!!.get()!!.getString(R.string.RECAPTCHA_ERROR),
                                true, error403MessageBoxInterfaceListener
                            )
                        }
                    }
                    // No box, so no OK listener clears the flag; it is cleared here.
                    else -> { error403MessageBoxServiceActive = false }
                }
            }
        } catch (e: JSONException) {
            // Body text that is not valid JSON ends up here and gets the generic box for this
            // call's errorMessage.
            Logger.getInstance().logError(NetworkingService::class.java, "JSON Exception in 403 Forbidden Block ************* ")
            if(!suppressDialog){
                UpdateDialogHelper.getInstance().showMessageBox(
                    context!!.get()!!.getString(R.string.ERROR),
                    context!!.get()!!.getString(errorMessage), true, error403MessageBoxInterfaceListener
                )
            }
        }

    }

    /**
     * true is used by the 403 OK listener and clears the 403 flag; false is used by the 401
     * kick-out. Both remove the stored access token before navigating, so the next screen starts
     * signed out.
     */
    private fun callLoginPage(fromEstcflow: Boolean) {
        if (fromEstcflow) {
            error403MessageBoxServiceActive = false
            Logger.getInstance().logError(NetworkingService::class.java,
                "Redirect to Login page based on ESTC error flow *************** ")
        } else {
            Logger.getInstance().logError(
                NetworkingService::class.java,
                "Redirect to Login page based on Device Deactivation - 401 error *************** "
            )
        }
        // Removed even if the context is gone and no screen opens below.
        PreferenceStore.getInstance().removeValue(PreferenceKey.accessToken)
        val currActivity: Context? = context!!.get()
        if (currActivity != null) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application context,
            // which cannot start an activity without it.
            currActivity.startActivity(Intent(context!!.get(), SupplierMobileActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }


    /**
     * Logs only for the two message ids handleNetworkError passes in. Any other id logs nothing.
     */
    private fun Error403Logging(errorMessage: Int) {
        when (errorMessage) {
            R.string.ERROR_CONNECT ->
                Logger.getInstance()
                    .logError(NetworkingService::class.java, "Internal server error")
            R.string.PAIR_NOT_FOUND ->
                Logger.getInstance()
                    .logError(NetworkingService::class.java,"Username / password not found during login")
        }
    }


    companion object {

        var timerHander: Handler? = null

        /**
         * Public constant; nothing in this class reads it.
         */
        const val tokenRefreshInterval = 120
        /**
         * Milliseconds: the delay between ticks of the ping loop.
         */
        private val serverPingInterval = 5000
        /**
         * Milliseconds: the Socket.connect limit for each ping.
         */
        private val serverPingTimeout = 3000
        /**
         * Seconds, used as the OkHttp connect timeout; generalTimeout, also seconds, sets read,
         * write and whole-call limits.
         */
        private val requestTimeout = 30
        private val generalTimeout = 30
        /**
         * Port the socket ping connects to on anServer.
         */
        private val httpsPort = 443

        @JvmField
        val instance: NetworkingService = NetworkingService()

        fun getInstance(): NetworkingService = instance

        val TAG: String = NetworkingService::class.java.name

        /**
         * Kept in the companion, so the value is shared without going through the instance.
         * initializeVariables resets it to empty, and the renamed getter and setter avoid clashing
         * with the explicit get and set methods below.
         */
        private var addressCorrectionServer: String = ""
        var addressCorrectionURL: String
            @JvmName("addressCorrectionURLValue") get() = addressCorrectionServer
            @JvmName("addressCorrectionURLAssign") set(aURL) {
                addressCorrectionServer = aURL
            }
        fun getAddressCorrectionURL() = addressCorrectionURL
        fun setAddressCorrectionURL(aURL: String) {
            addressCorrectionURL = aURL
        }
        /**
         * Token URL for address correction. Like addressCorrectionServer it is shared through the
         * companion, reset by initializeVariables, and reachable through both the property and
         * explicit methods.
         */
        private var addressCorrectionTokenServer: String = ""
        var addressCorrectionTokenURL: String
            @JvmName("addressCorrectionTokenURLValue") get() = addressCorrectionTokenServer
            @JvmName("addressCorrectionTokenURLAssign") set(tURL) {
                addressCorrectionTokenServer = tURL
            }
        fun getAddressCorrectionTokenURL() = addressCorrectionTokenURL
        fun setAddressCorrectionTokenURL(tURL: String) {
            addressCorrectionTokenURL = tURL
        }

    }

}
