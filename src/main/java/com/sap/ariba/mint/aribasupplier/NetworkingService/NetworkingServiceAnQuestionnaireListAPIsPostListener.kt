package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError as a_2
import com.androidnetworking.interfaces.JSONObjectRequestListener as c_2
import org.json.JSONObject

class NetworkingServiceAnQuestionnaireListAPIsPostListener(private val requestListener: c_2?, private val outer : NetworkingService,private val hideMessageBox: Boolean,private val showRequestTimeoutMessageBox: Boolean) : c_2{
    override fun onError(anError: a_2) {
        // Requires a non-null requestListener on error. It is notified first, then
        // outer.handleNetworkError runs with the extra true argument.
        requestListener!!.onError(anError)
        outer.handleNetworkError(requestListener, anError, isLoginRequest = false, hideMessageBox, showRequestTimeoutMessageBox, true)
    }

    override fun onResponse(response: JSONObject) {
        requestListener?.onResponse(response)
    }

}
