package com.sap.ariba.mint.aribasupplier.NetworkingService

import app.dialog.UpdateDialogHelper
import com.sap.ariba.mint.R
import okhttp3.Response
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.OkHttpResponseListener

class NetworkingServiceAnNewStackAPIsPostQuestionnaireDownloadListener(private val requestListener: OkHttpResponseListener?, private val outer: NetworkingService): OkHttpResponseListener {
    /**
     * Same as the download listener: the error goes to a message box from b() and c(), and is
     * then handed on to requestListener.
     */
    override fun onError(anError: ANError) {
        UpdateDialogHelper.getInstance().showMessageBox(
                outer.context!!.get()?.getString(R.string.ERROR)!!,
                anError.errorCode.toString() + "  -  " + anError.errorDetail,
                true, null)
        requestListener?.onError(anError)
    }

    override fun onResponse(response: Response?) {
        requestListener?.onResponse(response)
    }

}
