/*
 * Passes results through to the optional caller listener, with errors routed to
 * outer.handleNetworkError as a non-login request with both message-box flags.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import android.util.Log
import org.json.JSONObject

class NetworkingServiceAnNewStackAPIsGetListener(private val requestListener: JSONObjectRequestListener?, private val outer: NetworkingService,private val hideMessageBox: Boolean,private val showRequestTimeoutMessageBox: Boolean) : JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        outer.handleNetworkError(requestListener, anError, isLoginRequest = false, hideMessageBox, showRequestTimeoutMessageBox)
    }

    override fun onResponse(response: JSONObject) {
        try {
            // An exception thrown inside the caller's onResponse is caught and logged under the
            // "NetworkingService" tag, so it stops here instead of reaching the networking
            // library's callback.
            requestListener?.onResponse(response)
        } catch (e: Exception) {
            Log.e("NetworkingService", "Error while handling GET response", e)
        }

    }
}
