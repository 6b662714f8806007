/*
 * Passes a successful JSON reply straight to the wrapped listener without changing it. When there
 * is no wrapped listener, the reply is dropped. Errors go to service.handleNetworkError with false
 * and the two message box flags, so all error handling stays with the service.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class PortalNewStackApisPostListener(private val requestListener: JSONObjectRequestListener?,
                                     private val service: NetworkingService, val hideMessageBox: Boolean, val showRequestTimeoutMessageBox: Boolean) : JSONObjectRequestListener {

    override fun onError(anError: ANError) {
        service.handleNetworkError(requestListener,anError, false,hideMessageBox,showRequestTimeoutMessageBox)
    }

    /**
     * Nothing is stored or scheduled here, unlike the token refresh listener.
     */
    override fun onResponse(response: JSONObject) {
        if(requestListener != null) {
            requestListener!!.onResponse(response)
        }
    }

}
