package com.sap.ariba.mint.aribasupplier.NetworkingService

import app.dialog.UpdateDialogHelper
import com.sap.ariba.mint.R
import okhttp3.Response as d0_2
import com.androidnetworking.error.ANError as a_2
import com.androidnetworking.interfaces.OkHttpResponseListener as d_2

class NetworkingServiceAnNewStackAPIsPostQuestionnaireDownloadListener(private val requestListener: d_2?, private val outer: NetworkingService): d_2 {
    /**
     * Same as the download listener: the error goes to a message box from b() and c(), and
     * requestListener is not called.
     */
    override fun onError(anError: a_2) {
        UpdateDialogHelper.getInstance().showMessageBox(
                outer.context!!.get()?.getString(R.string.ERROR)!!,
                anError.errorCode.toString() + "  -  " + anError.errorDetail,
                true, null)
    }

    override fun onResponse(response: d0_2?) {
        requestListener?.onResponse(response)
    }

}
