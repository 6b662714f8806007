package utils

import android.annotation.SuppressLint
import android.content.Context

/**
 * Holds the context of the screen in front, set again by the dashboard host on every resume.
 */
class ContextHolder private constructor() {
    private var context: Context? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context? = context

    companion object {
        @SuppressLint("StaticFieldLeak")
        private val instance = ContextHolder()

        @JvmStatic
        fun getInstance(): ContextHolder = instance
    }
}
