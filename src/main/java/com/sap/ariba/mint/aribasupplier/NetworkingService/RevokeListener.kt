/*
 * Listener for a revoke request. On success it logs the revoke and forwards the reply to the
 * wrapped listener, if there is one. Errors go to service.handleNetworkError with false and both
 * message box flags.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import app.logging.Logger
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class RevokeListener(private val requestListener: JSONObjectRequestListener?,
                     private val service: NetworkingService, val hideMessageBox: Boolean, val showRequestTimeoutMessageBox: Boolean) : JSONObjectRequestListener {

    override fun onError(anError: ANError) {
        service.handleNetworkError(requestListener,anError, false,hideMessageBox,showRequestTimeoutMessageBox)
    }

    override fun onResponse(response: JSONObject) {
        // An exception thrown by the wrapped listener's onResponse is caught here. It is only
        // logged, and onError is not called.
        try {
            Logger.getInstance().logDebug(RevokeListener::class.java,"Revoke success ********* ")
            if(requestListener != null) {
                requestListener!!.onResponse(response)
            }
        } catch (e: Exception) {
            Logger.getInstance().logDebug(RevokeListener::class.java,"Error in revoke ******** ")
        }
    }

}
