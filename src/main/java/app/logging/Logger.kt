/*
 * Singleton logger that sends messages to Android Log as debug or error entries, tagged with the
 * caller's class. It writes nothing while DisplayConfig reports enabled. The public methods drop
 * null messages and pass the rest to logInternal, which repeats the enabled check. It also keeps a
 * session id in PreferenceStore and stores a fresh random UUID whenever the stored id is missing
 * or differs from the new one.
 */
package app.logging

import android.content.Context
import android.util.Log
import app.display.DisplayConfig
import app.ui.BaseSupplierFragment
import crypto.keys.PreferenceStore
import java.util.UUID

class Logger private constructor() {

    companion object {

        @JvmField
        val instance: Logger = Logger()

        fun getInstance(): Logger {
            return instance
        }

        fun logError(tag: String, message: String) {
            Log.e(tag, message)
        }
    }

    /**
     * The tag is Class.toString(), such as "class app.ui.Foo", not the simple name.
     */
    private fun logInternal(c: Class<*>, str: String, isError: Boolean = false) {
        if (!DisplayConfig.getInstance().isEnabled()) {
            if (!isError) {
                Log.d(c.toString(), str)
            } else {
                Log.e(c.toString(), str)
            }
        }
    }

    fun init(context: Context) {
    }

    fun <T : Any> logDebug(currentClass: T, message: String?) {
        message?.let { logInternal(currentClass::class.java, it) }
    }

    fun log(currentClass: Any, message: String?) = logDebug(currentClass, message)

    fun logDebugForClass(currentClass: Class<*>, message: String?) {
        message?.let { logInternal(currentClass, it) }
    }

    fun i(tag: Any, message: String?) = logInfo(tag, message)

    fun logException(currentClass: Class<*>, context: String?, throwable: Throwable) {
        if (!DisplayConfig.getInstance().isEnabled() && context != null) {
            throwable.printStackTrace()
            logInternal(currentClass, "$context", true)
        }
    }

    fun logThrowable(currentClass: Class<*>, throwable: Throwable) {

        if (!DisplayConfig.getInstance().isEnabled()) {
            throwable.printStackTrace()
            // Logs an empty error message, so the details appear only through printStackTrace.
            logInternal(currentClass, "", true)
        }
    }

    fun logError(currentClass: Any, message: String?) {
        if (!DisplayConfig.getInstance().isEnabled() && message != null) {
            logInternal(currentClass::class.java, message, true)
        }
    }

    fun logInfo(currentClass: Any, message: String?) {
        if (!DisplayConfig.getInstance().isEnabled() && message != null) {
            logInternal(currentClass::class.java, message)
        }
    }

    fun storeSessionId(sessionId: Any?) {

        val keys: PreferenceStore.PreferenceKey = PreferenceStore.PreferenceKey
        val currentSessionId: String? = PreferenceStore.getInstance().getString(keys.sessionIdKey)

        // A null sessionId throws NullPointerException from !! here or at the final put. For
        // example, a stored "A" and a new "B" store a new UUID, while a new "A" keeps the old one.
        if (currentSessionId == null || currentSessionId != sessionId!!.toString()) {

            val currentUUID = UUID.randomUUID()

            PreferenceStore.getInstance().putString(keys.uuidKey, currentUUID.toString())
        }

        PreferenceStore.getInstance().putString(keys.sessionIdKey, sessionId!!.toString())
    }

    fun storeSessionFromFragment(fragment: BaseSupplierFragment) {
        this.storeSessionId(fragment.getPageType())
    }
}
