package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError as a_2
import com.androidnetworking.interfaces.JSONObjectRequestListener as c_2
import org.json.JSONObject

class NetworkingServiceAnQuestionnaireAPIsGetListener(private val requestListener: c_2?, private val outer : NetworkingService,private val hideMessageBox: Boolean,private val showRequestTimeoutMessageBox: Boolean) : c_2 {
    override fun onError(anError: a_2) {
        // requestListener must be non-null here. It hears of the error before outer handles it,
        // with the extra final argument true.
        requestListener!!.onError(anError)
        outer.handleNetworkError(requestListener, anError, isLoginRequest = false, hideMessageBox, showRequestTimeoutMessageBox, true)
    }

    override fun onResponse(response: JSONObject) {
        requestListener?.onResponse(response)
    }

}
