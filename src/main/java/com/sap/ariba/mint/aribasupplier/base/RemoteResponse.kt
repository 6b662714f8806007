package com.sap.ariba.mint.aribasupplier.base

import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * The outcome of a server call: its value, a failure (no HTTP reply at all, or an HTTP error
 * status with its error body), or a call still under way. Not sealed: callers check only the
 * outcomes they act on.
 */
abstract class RemoteResponse<out T> {
    data class Success<out T>(val value: T) : RemoteResponse<T>()

    data class Failure(
        val isNetworkError: Boolean,
        val code: Int?,
        val errorBody: ResponseBody?,
        val message: String?,
        val customErrorResId: Int? = null,
        val customError: JSONObject? = null
    ) : RemoteResponse<Nothing>() {
        val errorCode: Int? get() = code
        val errorString: String? get() = message

        /**
         * The field errors of a 400 reply: the body's "message" holds JSON text whose "errors"
         * array lists them. Read without consuming the body; null when the body has none.
         */
        val customErrorList: List<JSONObject>?
            get() = try {
                val body = JSONObject(errorBody!!.source().peek().readUtf8())
                val errors = JSONObject(body.optString("message")).optJSONArray("errors")!!
                (0 until errors.length()).mapNotNull { errors.optJSONObject(it) }
            } catch (e: Exception) {
                null
            }
    }

    object Processing : RemoteResponse<Nothing>()
}
