/*
 * Handles the reply to an access token refresh: it saves the access token, refresh token and
 * expires_in value, then starts a main-thread timer that runs the refresh again shortly before the
 * token expires. Only the wrapped listener gets the reply, and only after the tokens are saved.
 * The static NetworkingService.timerHander is shared state: each successful reply clears any
 * pending timer before it posts a new one, so one refresh chain stays live. Errors go to
 * service.handleNetworkError with false as the third argument.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import android.os.Handler
import android.os.Looper
import app.common.TokenUtils
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.base.AppPreferences
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import crypto.keys.PreferenceStore
import crypto.keys.PreferenceStore.PreferenceKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class AnRefreshAccessTokenListener(private val requestListener: JSONObjectRequestListener?,
                                   private val service: NetworkingService, val hideMessageBox: Boolean, val showRequestTimeoutMessageBox: Boolean) : JSONObjectRequestListener {

    /**
     * Error handling is left to the service, which also gets the wrapped listener and both message
     * box flags.
     */
    override fun onError(anError: ANError) {
        service.handleNetworkError(requestListener,anError, false,hideMessageBox,showRequestTimeoutMessageBox)
    }

    override fun onResponse(response: JSONObject) {
        try {
            // Stores access token, refresh token, and expiry interval
            PreferenceStore.getInstance().put(PreferenceKey.accessTokenKey(), response.getString("access_token"))
            AppPreferences.setAccessToken(response.getString("access_token"))
            PreferenceStore.getInstance().put(PreferenceKey.refreshTokenKey(), response.getString("refresh_token"))
            Logger.getInstance().logDebug(NetworkingService.TAG," anRefreshAccessToken() - accessToken *********************** ")
            val expiresIn = response.getString("expires_in")
            PreferenceStore.getInstance().put(PreferenceKey.expiresInKey(), expiresIn)
            // A non-numeric expires_in throws here. The catch below handles it, so no new timer is
            // set and the wrapped listener is not called.
            val refreshInterval = Integer.parseInt(expiresIn)
            var delayInSeconds: Int = 0
            var totalMilliSeconds: Int = 0
            // Schedules the next refresh shortly before the token expires
            if (refreshInterval > NetworkingService.tokenRefreshInterval) {
                // For example, with expires_in 3600 and the tokenRefreshInterval of 120, the delay
                // is 3600 - 121 = 3479 s. If expires_in is not above tokenRefreshInterval, the
                // delay stays 0.
                delayInSeconds = refreshInterval - (NetworkingService.tokenRefreshInterval+1);
            }
            totalMilliSeconds = (delayInSeconds * 1000);
            // Kills any refresh pending token timers
            if (NetworkingService.timerHander != null) {
                // Passing null removes every pending runnable and message on this handler, so an
                // older refresh cannot fire as well as the new one.
                NetworkingService.timerHander!!.removeCallbacksAndMessages(null)
                NetworkingService.timerHander = null
            }
            Logger.getInstance().logDebug(AnRefreshAccessTokenListener::class.java, "Access token refresh timer expiring in - anRefreshAccessToken()  - ********* : $delayInSeconds seconds. *********")
            NetworkingService.timerHander = Handler(Looper.getMainLooper())
            // The same requestListener is passed on, so each successful refresh schedules the next
            // one. Registration tokens are sent on the Default dispatcher, off the main thread.
            var runnableCode: Runnable = Runnable {
                service.anRefreshAccessToken(requestListener)
                CoroutineScope(Dispatchers.Default).launch {
                    TokenUtils.callRegistrationTokens()
                }
            }
            // With a delay of 0 the refresh runs on the next pass of the main looper.
            NetworkingService.timerHander!!.postDelayed(runnableCode,totalMilliSeconds.toLong())
            if(requestListener != null) {
                requestListener!!.onResponse(response)
            }
        } catch (e: Exception) {
            // Any failure in the steps above is only logged. The wrapped listener receives neither
            // onResponse nor onError.
            Logger.getInstance().logDebug(AnRefreshAccessTokenListener::class.java,"Error setting authenticate response")
        }
    }

}
