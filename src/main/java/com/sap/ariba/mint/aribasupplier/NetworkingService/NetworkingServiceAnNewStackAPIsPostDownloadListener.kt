package com.sap.ariba.mint.aribasupplier.NetworkingService

import app.dialog.UpdateDialogHelper
import com.sap.ariba.mint.R
import okhttp3.Response as d0_2
import com.androidnetworking.error.ANError as a_2
import com.androidnetworking.interfaces.OkHttpResponseListener as d_2

class NetworkingServiceAnNewStackAPIsPostDownloadListener(private val requestListener: d_2?, private val outer: NetworkingService): d_2  {
    /**
     * The error is shown as a message box built from b() and c(), joined by a dash, and then
     * handed on to requestListener.
     */
    override fun onError(anError: a_2) {
        UpdateDialogHelper.getInstance().showMessageBox(
                outer.context!!.get()?.getString(R.string.ERROR)!!,
                anError.errorCode.toString() + "  -  " + anError.errorDetail,
                true, null)
        requestListener?.onError(anError)
    }

    /** The response comes whatever its status: an error status is handled as an error. */
    override fun onResponse(response: d0_2?) {
        if (response != null && !response.isSuccessful) {
            val error = a_2()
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
