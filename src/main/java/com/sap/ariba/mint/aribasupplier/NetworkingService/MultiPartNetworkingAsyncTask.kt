/*
 * Uploads files plus a JSON body as one multipart POST on a background thread and hands the parsed
 * JSON reply to a listener. onPreExecute shows the progress bar. doInBackground builds and sends
 * the request and returns the reply as a JSONObject or null. onPostExecute hides the bar and
 * routes the result by its "status" field. The listener is taken from the network object in
 * doInBackground and kept in a field, so onPostExecute depends on doInBackground having run first.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService

import android.content.Context
import android.os.AsyncTask
import android.view.View
import android.widget.ProgressBar

import app.common.CommonUtils
import com.sap.ariba.mint.R
import app.display.DisplayConfig
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses.MultiPartNetworkObject
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import java.io.FileInputStream
import java.nio.charset.StandardCharsets

import org.apache.commons.io.IOUtils
import org.apache.http.StatusLine
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.ContentType
import org.apache.http.entity.mime.MultipartEntityBuilder
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils
import org.json.JSONObject

class MultiPartNetworkingAsyncTask(
        private val mContext: Context, private val pView: ProgressBar,
        forLO: Boolean) : AsyncTask<MultiPartNetworkObject, Void, JSONObject?>() {

    /**
     * Null until doInBackground sets it from the network object; onPostExecute reads it afterwards
     * on the main thread.
     */
    private var jlistenerResponse: JSONObjectRequestListener? = null
    private val releaseMode = DisplayConfig.getInstance().isEnabled
    /**
     * When true, a reply whose status is "500" goes to onResponse instead of to error handling.
     */
    private var forLeadsOnly: Boolean

    companion object {
        private val TAG = MultiPartNetworkingAsyncTask::class.java.name
    }

    init {
        forLeadsOnly = forLO
    }

    /**
     * Only the first network object is used. Its url and parameters must be non-null, because both
     * are dereferenced with !! outside any try.
     */
    override fun doInBackground(vararg params: MultiPartNetworkObject): JSONObject? {
        val networkObject = params[0]

        val multiPartFileDetails = networkObject.multiPartFileDetails
        val url = networkObject.url
        val parameters = networkObject.parameters
        jlistenerResponse = networkObject.jListener
        val httpClient: HttpClient = DefaultHttpClient()
        var dataContent: String? = null
        // The request goes to the address that getAN2APINewURL derives from url, not to url
        // itself.
        val anUPLOADFILEHttp = NetworkingService.getInstance().getAN2APINewURL(url!!)

        val httpPost = HttpPost(anUPLOADFILEHttp)
        Logger.getInstance().logDebug(TAG, " MultiPartNetworkingAsyncTask() url ************************ " + NetworkingService.getInstance().getAN2APINewURL(url))
        if (parameters != null) {
            Logger.getInstance().logDebug(TAG, " MultiPartNetworkingAsyncTask() parameters ************************ " + parameters)
        }

        val entityBuilder = MultipartEntityBuilder.create()
        // Each file becomes a part named "file". A file that fails to read, or has a null mime
        // type or file, is logged and skipped, and the upload still goes out without it.
        if (multiPartFileDetails != null) {
            for (fileDetail in multiPartFileDetails) {
                try {
                    val uploadFile = fileDetail.file
                    val mimeType = fileDetail.mimeType
                    val contentType = CommonUtils.getContentTypeForMime(mimeType!!)
                    val fileInputStream = FileInputStream(uploadFile)

                    // use closes the stream once its whole content has been read into memory, even
                    // if addBinaryBody throws.
                    fileInputStream.use {
                        entityBuilder.addBinaryBody("file", IOUtils.toByteArray(fileInputStream),
                                contentType, uploadFile!!.name)
                    }
                } catch (e: Exception) {
                    Logger.getInstance().logDebug(TAG, " addBinaryBody error : anUPLOADFILEHttp  ************************ " + e.message)
                }
            }
        }

        val json = parameters!!.toString()
        // The parameters travel as a UTF-8 JSON part named "responseDetail" with no file name.
        entityBuilder.addBinaryBody("responseDetail", json.toByteArray(StandardCharsets.UTF_8),
                ContentType.APPLICATION_JSON, null)
        // Every access-token header is copied onto the request before it is sent.
        NetworkingService.getInstance().anAccessTokenHeaders.forEach { key, value -> httpPost.setHeader(key, value) }

        var statusLine: StatusLine? = null
        httpPost.entity = entityBuilder.build()
        try {
            val httpStatus = httpClient.execute(httpPost)
            statusLine = httpStatus.statusLine
            dataContent = EntityUtils.toString(httpStatus.entity)

            // The HTTP status code is not checked here. Any body that parses as JSON is returned,
            // and onPostExecute judges it by its status field.
            return JSONObject(dataContent!!)
        } catch (e: java.lang.Exception) {
            Logger.getInstance().logDebug(TAG, " Exception  : MultiPartNetworkingAsyncTask -  doInBackground - error response ************************ " + e.localizedMessage)
        } finally {
            // Shuts down this task's own client whether the request returned or failed.
            httpClient.connectionManager.shutdown()
        }
        // Reached only on failure. The two values show how far the request got; for example, a set
        // dataContent means a body arrived but did not parse as JSON.
        if (statusLine != null) {
            Logger.getInstance().logDebug(TAG, " Exception  : MultiPartNetworkingAsyncTask -  doInBackground - StatusLine status getReasonPhrase() ************************ " + (statusLine.reasonPhrase))
            Logger.getInstance().logDebug(TAG, " Exception  : MultiPartNetworkingAsyncTask -  doInBackground - StatusLine status Code ************************ " + (statusLine.statusCode))
        }
        if (dataContent != null) {
            Logger.getInstance().logDebug(TAG, " Exception  : MultiPartNetworkingAsyncTask -  doInBackground - content ************************ " + dataContent)
        }

        return null
    }

    /**
     * The progress bar is hidden on every outcome. A null result goes to error handling.
     */
    override fun onPostExecute(responseEntity: JSONObject?) {
        pView.visibility = View.GONE
        if (responseEntity != null) {
            try {
                // A missing "status" field reads as "" and goes to error handling. A null listener
                // hit by the calls below is caught and only logged.
                val status = responseEntity.optString("status")
                // optString also turns a numeric 200 into "200". For example, {"status":"500"}
                // reaches onResponse only when forLeadsOnly is set, and otherwise goes to
                // handleNetworkError.
                if (status == "200") {
                    Logger.getInstance().logDebug(TAG, " Success   :responseEntity ************************ " + responseEntity)
                    jlistenerResponse!!.onResponse(responseEntity)
                } else if (status=="500" && forLeadsOnly) {
                    Logger.getInstance().logDebug(TAG, " Success 500  :responseEntity ************************ " + responseEntity)
                    jlistenerResponse!!.onResponse(responseEntity)
                }  else {
                    val apiError = ANError()
                    // errorBody carries the full reply text, not just one message field.
                    apiError.errorBody = responseEntity.toString()
                    Logger.getInstance().logDebug(TAG, " Error   :responseEntity ************************ " + responseEntity)
                    NetworkingService.getInstance().handleNetworkError(jlistenerResponse, apiError, false)

                }

            } catch (e: Exception) {
                Logger.getInstance().logDebug(TAG, " onPostExecute - Error - Status parsing ************************ " + responseEntity)
            }
        } else {
            // The callers show or parse errorBody, so it carries the app's message.
            val apiError = ANError()
            apiError.errorBody = mContext.getString(R.string.ERROR_CONNECT)
            NetworkingService.getInstance().handleNetworkError(jlistenerResponse, apiError, false)
        }

    }

    /**
     * Runs on the main thread before doInBackground, so the bar stays visible for the whole
     * upload.
     */
    override fun onPreExecute() {
        pView.visibility = View.VISIBLE
    }


}
