/*
 * Keeps the stored login tokens current and loads service settings issued at registration.
 * callRegistrationTokens first refreshes the access and refresh tokens through a Retrofit
 * repository when a refresh token is stored. It then fetches the other tokens and writes them into
 * the preference store, AppConfig and NetworkingService. scheduleTokenRefresh instead hands a
 * refresh to NetworkingService, whose callback only logs the outcome. Exceptions in these paths
 * are logged and not rethrown.
 */
package app.common

import app.auth.ApiServiceFactory
import app.auth.TokenApi
import app.auth.TokenRepository
import auth.Tokens
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.APIResponse.OtherTokensAPIResponse
import crypto.keys.PreferenceStore
import crypto.keys.PreferenceStore.PreferenceKey
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject
import java.util.Base64
import kotlin.text.Charsets.UTF_8

object TokenUtils {
    private val TAG = TokenUtils::class.java.name
    /**
     * Holds expiresIn from the last saved tokens; it stays Integer.MIN_VALUE until saveTokens
     * first runs in this process.
     */
    private var cachedExpiry = Integer.MIN_VALUE

    /**
     * rToken is held by value, so the comparison after the suspending call still sees the token
     * this refresh was started with.
     */
    private suspend fun getRefreshTokenRetrofit(rToken: String) {
        val apiInterface = ApiServiceFactory.factory.create(TokenApi::class.java)
        val repository = TokenRepository(apiInterface)
        // Suspends until the repository answers. Any result other than RemoteResponse.Success
        // leaves the stored tokens untouched.
        when (val registrationResponse = repository.getRefreshToken(rToken)) {
            is RemoteResponse.Success -> {
                val registrationAPIResponse = registrationResponse.value
                // A sign-in that stored the user's tokens while this refresh was under way keeps them.
                if (PreferenceStore.getInstance().getValue(PreferenceKey.refreshTokenKey()) == rToken) saveTokens(registrationAPIResponse)
            }
        }
    }

    private suspend fun getRetrofitTokens() {
        val apiInterface = ApiServiceFactory.factory.create(TokenApi::class.java)
        val repository = TokenRepository(apiInterface)
        when (val registrationResponse = repository.getToken()) {
            is RemoteResponse.Success -> {
                val registrationAPIResponse = registrationResponse.value
                applyRegistrationTokens(registrationAPIResponse)
            }
        }
    }

    /**
     * Every field is read through `?.`, so a null results object still reaches each write below.
     */
    private fun applyRegistrationTokens(response: OtherTokensAPIResponse) {
        val otherTokens = response.results
        // Kotlin's toString on null yields the text "null", which is what AppConfig receives when
        // the site key or results is absent.
        AppConfig.setAndroidSiteKey(otherTokens?.recaptcha_android_enterprise_site_key.toString())
        val preferenceStore = PreferenceStore.getInstance()
        preferenceStore.setValue(PreferenceKey.addressValidateTokenKey(), otherTokens?.SAPHCPAddressValidateToken)
        preferenceStore.setValue(PreferenceKey.mobileSecretKey(), otherTokens?.mobile_server_public_secret)
        // The same secret is written under both the main key and the fallback key.
        preferenceStore.setValue(PreferenceKey.mobileSecretFallbackKey(), otherTokens?.mobile_server_public_secret)

        // The address correction URLs arrive Base64-encoded.
        val saphcpAddressValidate1String = String(Base64.getDecoder().decode(otherTokens?.SAPHCPAddressValidate1
                ?: ""), UTF_8)
        // Malformed Base64 makes decode throw IllegalArgumentException, which reaches the outer
        // catch in callRegistrationTokens after the preference writes above have already happened.
        NetworkingService.setAddressCorrectionTokenURL(saphcpAddressValidate1String)

        // If this second decode throws, the token URL set above stays in place while the
        // correction URL keeps its earlier value.
        val saphcpAddressValidate2String = String(Base64.getDecoder().decode(otherTokens?.SAPHCPAddressValidate2
                ?: ""), UTF_8)
        NetworkingService.setAddressCorrectionURL(saphcpAddressValidate2String)
        Logger.getInstance().logDebug(TAG, "SAPHCPAddressValidate1 - ******* " + NetworkingService.getAddressCorrectionTokenURL())
        Logger.getInstance().logDebug(TAG, "SAPHCPAddressValidate2 - ******* " + NetworkingService.getAddressCorrectionURL())
    }


    /**
     * Writes all three values under their preference keys; expiresIn is stored as text and also
     * cached as an Int.
     */
    private fun saveTokens(tokens: Tokens) {
        val preferenceStore = PreferenceStore.getInstance()
        preferenceStore.setValue(PreferenceKey.accessTokenKey(), tokens.accessToken)
        preferenceStore.setValue(PreferenceKey.refreshTokenKey(), tokens.refreshToken)
        preferenceStore.setValue(PreferenceKey.expiresInKey(), tokens.expiresIn.toString())
        cachedExpiry = tokens.expiresIn
    }

    fun scheduleTokenRefresh() {
        try {
            // Only exceptions thrown while starting the request are caught here; the request's own
            // outcome goes to RefreshTokenCallback.
            NetworkingService.getInstance().anRefreshAccessToken(RefreshTokenCallback(), true)
        } catch (e: Exception) {
            Logger.getInstance().logError(TAG, "callRefreshTokenTimer exception  - *************** ")
        }
    }

    // Refreshes the stored tokens when a refresh token exists, then loads the registration tokens.
    suspend fun callRegistrationTokens() {
        try {
            val rToken = PreferenceStore.getInstance().getValue(PreferenceKey.refreshTokenKey())
            if (!rToken.isNullOrEmpty()) {
                // The call re-reads the key instead of using rToken, and its `!!` throws if the
                // value became null in between. The inner catch keeps that, or a failed refresh,
                // from skipping getRetrofitTokens.
                try {
                    getRefreshTokenRetrofit(PreferenceStore.getInstance().getValue(PreferenceKey.refreshTokenKey())!!)
                } catch (e: Exception) {
                    Logger.getInstance().logError(TAG, "getRefreshTokenRetrofit() Exception in dispatcher ******* ")
                }
            }
            // Runs whether or not a refresh token exists, and only after the refresh attempt has
            // finished, because that call suspends until its response arrives.
            getRetrofitTokens()
        } catch (e: Exception) {
            Logger.getInstance().logError(TAG, "getRefreshToken() Exception ******* ")
        }
    }

    /**
     * Neither branch changes the stored tokens; both only log.
     */
    class RefreshTokenCallback : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) {
            Logger.getInstance().logDebug(TAG, "callRefreshTokenTimer - Success *********************** ")
        }

        override fun onError(anError: ANError) {
            Logger.getInstance().logError(TAG, "callRefreshTokenTimer - Error *********************** ")
        }
    }
}
