/*
 * Forwards successful JSON to the optional caller listener unchanged. Errors go to
 * outer.handleNetworkError as a non-login request with the caller's hideMessageBox and
 * showRequestTimeoutMessageBox flags, and if requestListener is null the response is dropped.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class NetworkingServiceAnNewStackAPIsTokenPostListener(private val requestListener: JSONObjectRequestListener?, private val outer : NetworkingService, private val hideMessageBox: Boolean, private val showRequestTimeoutMessageBox: Boolean ): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        outer.handleNetworkError(requestListener, anError, isLoginRequest = false, hideMessageBox, showRequestTimeoutMessageBox)
    }

    override fun onResponse(response: JSONObject) {
        requestListener?.onResponse(response)
    }
}
