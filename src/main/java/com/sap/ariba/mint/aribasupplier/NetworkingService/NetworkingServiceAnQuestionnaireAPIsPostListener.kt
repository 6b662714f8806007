package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError as a_2
import com.androidnetworking.interfaces.JSONObjectRequestListener as c_2
import org.json.JSONObject

class NetworkingServiceAnQuestionnaireAPIsPostListener(private val requestListener: c_2?, private val outer : NetworkingService,private val hideMessageBox: Boolean,private val showRequestTimeoutMessageBox: Boolean) : c_2 {
    override fun onError(anError: a_2) {
        // requestListener must be set when an error arrives. It is told first, then outer also
        // handles the error, passing a final true.
        requestListener!!.onError(anError)
        outer.handleNetworkError(requestListener, anError, isLoginRequest = false, hideMessageBox, showRequestTimeoutMessageBox, true)
    }

    override fun onResponse(response: JSONObject) {
        requestListener?.onResponse(response)
    }

}
