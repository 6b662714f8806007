package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError as a_2
import com.androidnetworking.interfaces.JSONObjectRequestListener as c_2
import org.json.JSONObject

class NetworkingServiceAnNewStackAPIsPostAddressCleanserListener(private val requestListener: c_2?, private val skipNetworkError: Boolean , private val outer: NetworkingService) : c_2 {
    override fun onError(anError: a_2) {
        // With skipNetworkError set, only requestListener sees the error, and
        // outer.handleNetworkError is never called.
        if(skipNetworkError)
            requestListener?.onError(anError)
        else
            outer.handleNetworkError(requestListener, anError, isLoginRequest = false)
    }

    override fun onResponse(response: JSONObject) {
        requestListener?.onResponse(response)
    }

}
