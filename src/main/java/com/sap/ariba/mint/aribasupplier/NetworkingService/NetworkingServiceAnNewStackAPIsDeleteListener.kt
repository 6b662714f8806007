/*
 * Passes results through to the optional caller listener. Successful JSON goes straight to it,
 * while errors go to outer.handleNetworkError as a non-login request, with the caller's
 * hideMessageBox and showRequestTimeoutMessageBox flags.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class NetworkingServiceAnNewStackAPIsDeleteListener
    (
    private val requestListener: JSONObjectRequestListener?,
    private val outer: NetworkingService,
                                                   private val hideMessageBox: Boolean,
                                                   private val showRequestTimeoutMessageBox: Boolean
) : JSONObjectRequestListener {

    override fun onError(anError: ANError) {
        outer.handleNetworkError(requestListener, anError, isLoginRequest = false, hideMessageBox, showRequestTimeoutMessageBox)
    }

    override fun onResponse(response: JSONObject) {
        // A null requestListener drops the response silently, but the error path still reaches
        // handleNetworkError.
        requestListener?.onResponse(response)
    }
}
