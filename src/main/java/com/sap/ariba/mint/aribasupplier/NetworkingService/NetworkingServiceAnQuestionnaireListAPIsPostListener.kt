/*
 * Forwards successful JSON to the optional caller listener. On error, it notifies the caller first
 * and then calls outer.handleNetworkError as a non-login request, with both message-box flags and
 * a trailing true.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class NetworkingServiceAnQuestionnaireListAPIsPostListener(private val requestListener: JSONObjectRequestListener?, private val outer : NetworkingService,private val hideMessageBox: Boolean,private val showRequestTimeoutMessageBox: Boolean) : JSONObjectRequestListener{
    override fun onError(anError: ANError) {
        // requestListener must be non-null here: otherwise !! throws NullPointerException and
        // handleNetworkError never runs.
        requestListener!!.onError(anError)
        outer.handleNetworkError(requestListener, anError, isLoginRequest = false, hideMessageBox, showRequestTimeoutMessageBox, true)
    }

    override fun onResponse(response: JSONObject) {
        requestListener?.onResponse(response)
    }

}
