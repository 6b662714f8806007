/*
 * Stores login results once the login request succeeds, then hands the same JSON on to the
 * caller's listener. With authenticate true, the access token, expiry, mobile server public
 * secret, refresh token and device code are copied from the response into PreferenceStore. With
 * authenticate false, it only makes sure a mobile server public secret is stored, seeding the
 * default when none is. Errors go to outer.handleNetworkError marked as a login request, together
 * with the two message-box flags.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import crypto.keys.PreferenceStore
import app.logging.Logger
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class NetworkingServiceAnAuthenticateListener (private  val authenticate : Boolean, private val requestListener: JSONObjectRequestListener,private val outer:NetworkingService,private val hideMessageBox: Boolean,private val showRequestTimeoutMessageBox: Boolean): JSONObjectRequestListener
{
    override fun onError(anError: ANError) {
        // This is the only handler here that passes isLoginRequest = true.
        outer.handleNetworkError(requestListener, anError, isLoginRequest = true, hideMessageBox, showRequestTimeoutMessageBox)
    }

    override fun onResponse(response: JSONObject) {
        // getString throws JSONException when a key is missing, so the keys written before the
        // missing one keep their new values and the ones after it are not written.
        try {
            if (authenticate) {
                // The access token is written first. It is logged only as a masked marker, never
                // as its value.
                PreferenceStore.getInstance().setValue(PreferenceStore.PreferenceKey.accessToken,response.getString("access_token"))
                Logger.getInstance().logDebug(NetworkingService.TAG, " anAuthenticate() - accessToken *********************** ")
                PreferenceStore.getInstance().setValue(PreferenceStore.PreferenceKey.expiresIn, response.getString("expires_in"))
                PreferenceStore.getInstance().setValue(PreferenceStore.PreferenceKey.mobileServerPublicSecret, response.getString("mobile_server_public_secret"))
                PreferenceStore.getInstance().setValue(PreferenceStore.PreferenceKey.refreshToken,response.getString("refresh_token"))
                PreferenceStore.getInstance().setValue(PreferenceStore.PreferenceKey.deviceCode,response.getString("device_code"))
            } else {
                // This runs when authenticate is false: no response field is stored, and only an
                // existing secret is checked.
                val mobileServerPublicSecretFromPreferenceStore = PreferenceStore.getInstance().getValue(PreferenceStore.PreferenceKey.mobileServerPublicSecret)
                // No stored secret: fall back to the default value
                if (mobileServerPublicSecretFromPreferenceStore.isNullOrEmpty()) {
                    Logger.getInstance().logDebug(NetworkingService.TAG, " anAuthenticate() - false getting mobileServerPublicSecret from Combination editor - app has been updated *********************** ")
                    PreferenceStore.getInstance().setValue(PreferenceStore.PreferenceKey.mobileServerPublicSecret, PreferenceStore.getInstance().getDefaultValue(PreferenceStore.PreferenceKey.mobileServerPublicSecret))
                }
            }
        } catch (e: Exception) {
            Logger.getInstance().logError(NetworkingServiceAnAuthenticateListener::class.java, "Error setting authenticate response ******** ")
        }

        // This sits outside the try, so the caller gets the response even when storing it threw.
        requestListener.onResponse(response)
    }
}
