/*
 * Opens a URL returned by a network request in a custom tab, using the view's context. Request
 * errors are only logged, and so is any failure to read the response or launch the tab.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.view.View
import app.logging.Logger
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import app.questionnaire4.CustomTabLauncher
import org.json.JSONObject

class OpenUrlCallback(private val view: View) : JSONObjectRequestListener {

    override fun onError(error: ANError) {
        Logger.getInstance().logError(this, error.message)
    }

    override fun onResponse(response: JSONObject) {
        try {
            // getString throws JSONException when the url key is missing, and the catch below
            // turns that into a log entry.
            val url = response.getString("url")
            Logger.getInstance().logInfo(this, url)
            CustomTabLauncher.openInCustomTab(view.context, url)
        } catch (e: Exception) {
            Logger.getInstance().logError(this, e.message)
        }
    }
}
