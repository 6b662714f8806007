/*
 * Forwards successful JSON to the optional caller listener, and lets the caller choose how errors
 * are handled.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class NetworkingServiceAnNewStackAPIsPostAddressCleanserListener(private val requestListener: JSONObjectRequestListener?, private val skipNetworkError: Boolean , private val outer: NetworkingService) : JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        // When skipNetworkError is true, the error goes straight to the caller and
        // handleNetworkError never runs; otherwise it is handled there with no message-box flags
        // passed.
        if(skipNetworkError)
            requestListener?.onError(anError)
        else
            outer.handleNetworkError(requestListener, anError, isLoginRequest = false)
    }

    override fun onResponse(response: JSONObject) {
        requestListener?.onResponse(response)
    }

}
