package com.sap.ariba.mint.aribasupplier.NetworkingService

import app.dialog.UpdateDialogHelper
import com.sap.ariba.mint.R
import okhttp3.Response
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.OkHttpResponseListener

class NetworkingServiceAnNewStackAPIsPostDownloadListener(private val requestListener: OkHttpResponseListener?, private val outer: NetworkingService): OkHttpResponseListener  {
    /**
     * The error is shown as a message box built from b() and c(), joined by a dash, and then
     * handed on to requestListener.
     */
    override fun onError(anError: ANError) {
        UpdateDialogHelper.getInstance().showMessageBox(
                outer.context!!.get()?.getString(R.string.ERROR)!!,
                anError.errorCode.toString() + "  -  " + anError.errorDetail,
                true, null)
        requestListener?.onError(anError)
    }

    /** The response comes whatever its status: an error status is handled as an error. */
    override fun onResponse(response: Response?) {
        if (response != null && !response.isSuccessful) {
            val error = ANError()
            error.errorCode = response.code
            error.errorBody = response.body?.string()
            error.errorDetail = "responseFromServerError"
            response.close()
            onError(error)
            return
        }
        requestListener?.onResponse(response)
    }

}
