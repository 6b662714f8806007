/*
 * Runs the login token exchange and the access-token refresh against LoginRepository, mapping
 * transfer objects to domain models and wrapping results in RemoteResponse. getAuthenticateCall
 * fetches tokens through the normal or switch-account call, posts a Session event for
 * switch-account, and, when asked, saves the tokens to PreferenceStore. getRefreshAccessToken
 * later reads the stored refresh token and device code back from that store, so an authenticating
 * call must succeed first. HTTP and connection failures become Failure values; other exceptions
 * are not caught.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.usecases.authentication_calls

import com.google.gson.JsonObject
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingServiceHelper
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toAuthToken
import com.sap.ariba.mint.aribasupplier.login.data.remote.dto.toAuthenticateCall
import com.sap.ariba.mint.aribasupplier.login.domain.model.AuthToken
import com.sap.ariba.mint.aribasupplier.login.domain.model.AuthenticateCall
import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository
import app.common.AppConfig
import app.logging.Logger
import crypto.keys.PreferenceStore
import crypto.keys.PreferenceStore.PreferenceKey
import session.Session
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import java.io.IOException
import java.util.HashMap

class LoginAuthenticationUseCase(private val repository: LoginRepository) {

    /**
     * authenticateFlag decides whether the returned tokens replace the stored ones; when false the
     * stored tokens stay and only a missing server secret is restored.
     */
    suspend fun getAuthenticateCall(
        headers: HashMap<String, String>,
        body: JsonObject,
        authenticateFlag: Boolean,
        isSwitchAccount: Boolean = false
    ): RemoteResponse<AuthenticateCall> {
        var response = AuthenticateCall()
        return try {
            // The if expression picks which repository call runs, and either result goes through
            // toAuthenticateCall.
            response = if (isSwitchAccount) {
                repository.getLoginTokensSwitchAccount(headers, body)
            } else {
                repository.getLoginTokens(headers, body)
            }.toAuthenticateCall()

            // Reached only after the call succeeded, so a failed switch-account request changes no
            // visibility and posts no event.
            if (isSwitchAccount) {
                AppConfig.getInstance().setVisible(true)
                val session = Session()
                session.value = "switchaccountflow"
                EventBus.getDefault().post(session)
            }

            if (authenticateFlag) {
                val preferenceStore = PreferenceStore.getInstance()
                preferenceStore.put(PreferenceKey.accessToken, response.accessToken)
                // expiresIn is stored as text, e.g. 3600 becomes "3600", so readers must parse it
                // back.
                preferenceStore.put(PreferenceKey.expiresIn, response.expiresIn.toString())
                preferenceStore.put(PreferenceKey.mobileServerPublicSecret, response.mobileServerPublicSecret)
                preferenceStore.put(PreferenceKey.refreshToken, response.refreshToken)
                preferenceStore.put(PreferenceKey.deviceCode, response.deviceCode)
            } else {
                // isNullOrEmpty treats an absent and an empty stored secret alike, so either one
                // triggers the copy.
                if (PreferenceStore.getInstance().get(PreferenceKey.mobileServerPublicSecret)
                        .isNullOrEmpty()
                ) {
                    Logger.getInstance().logDebug(
                        NetworkingService.TAG,
                        " anAuthenticate() - false getting mobileServerPublicSecret from Combination editor - app has been updated *********************** "
                    )
                    // Secret is missing: copy it over from the combination editor
                    PreferenceStore.getInstance().put(
                        PreferenceKey.mobileServerPublicSecret,
                        PreferenceStore.getInstance().getFromCombinationEditor(PreferenceKey.mobileServerPublicSecret)
                    )
                }
            }

            RemoteResponse.Success(response)
        } catch (e: HttpException) {
            // HttpException keeps the status code and error body; IOException below has neither
            // and sets isNetworkError.
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                code = e.code(),
                errorBody = e.response()?.errorBody()
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }

    /**
     * Needs refreshToken and deviceCode already in PreferenceStore; the !! calls throw
     * NullPointerException if either is missing, and it is not caught here.
     */
    suspend fun getRefreshAccessToken(): RemoteResponse<AuthToken> {
        return try {
            // A null server URL or token path becomes an empty string, so the helper always
            // receives non-null text.
            val mobileServerURL = NetworkingService.getInstance().mobileServer ?: ""
            val serverPath = NetworkingService.getInstance().mobileServerOauthTokenPath
            val fullURL = NetworkingServiceHelper.getSimpleMobileServerURL(
                mobileServerURL,
                serverPath ?: ""
            )
            val headers: HashMap<String, String> = NetworkingServiceHelper.getMobileServerAuthenticationHeaders()
            val prefStore: PreferenceStore = PreferenceStore.getInstance()
            val refreshToken = prefStore.get(PreferenceKey.refreshToken)!!
            val deviceCode = prefStore.get(PreferenceKey.deviceCode)!!
            val parameters: HashMap<String, String> =
                NetworkingServiceHelper.getMobileServerRefreshTokenParameters(
                    refreshToken,
                    deviceCode
                )

            // The new token is only returned, not written to PreferenceStore, so storing it is
            // left to the caller.
            val authToken = repository.getRefreshAccessToken(fullURL, headers, parameters).toAuthToken()
            RemoteResponse.Success(authToken)
        } catch (e: HttpException) {
            RemoteResponse.Failure(
                isNetworkError = false,
                message = e.localizedMessage ?: "An Unexpected error occurred",
                code = e.code(),
                errorBody = e.response()?.errorBody()
            )
        } catch (e: IOException) {
            RemoteResponse.Failure(
                isNetworkError = true,
                code = null,
                errorBody = null,
                message = "Couldn't reach server. Check your internet connection"
            )
        }
    }
}
