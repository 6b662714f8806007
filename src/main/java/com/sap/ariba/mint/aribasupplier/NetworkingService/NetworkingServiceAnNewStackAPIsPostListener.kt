package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError as a_2
import com.androidnetworking.interfaces.JSONObjectRequestListener as c_2
import org.json.JSONObject

/**
 * Responses go unchanged to requestListener when it is non-null. Errors are left to outer, with
 * isQuestionnaires false.
 */
class NetworkingServiceAnNewStackAPIsPostListener(private val requestListener: c_2?, private val outer : NetworkingService,private val hideMessageBox: Boolean,private val showRequestTimeoutMessageBox: Boolean): c_2 {
    override fun onError(anError: a_2) {
        outer.handleNetworkError(requestListener, anError, isLoginRequest = false, hideMessageBox, showRequestTimeoutMessageBox)
    }

    override fun onResponse(response: JSONObject) {
        requestListener?.onResponse(response)
    }
}
