/*
 * Singleton that turns color resource ids into color ints through a stored Context, and maps a
 * StatusLevel name to one of three colors. setContext must run before any getColor call, because
 * getColor dereferences the context with !! and throws when it is unset.
 */
package app.common

import android.content.Context
import androidx.core.content.ContextCompat
import app.status.StatusLevel
import com.sap.ariba.mint.R

class ColorResolver private constructor() {
    private var context: Context? = null

    companion object helper {
        @JvmField
        val instance = ColorResolver()

        fun getInstance(): ColorResolver {
            return instance
        }

        /**
         * Delegates to the shared instance, so it has the same requirement that setContext was
         * called first.
         */
        fun getColor(code: Int): Int = instance.getColor(code)
    }

    fun getColorForLevel(color: String): Int {

        // valueOf needs the exact enum constant name and throws IllegalArgumentException for
        // anything else, so "high" fails where "HIGH" works.
        when (StatusLevel.valueOf(color)) {
            StatusLevel.MEDIUM -> return getColor(R.color.orange2)
            StatusLevel.HIGH -> return getColor(R.color.green2)
            StatusLevel.LOW -> return getColor(R.color.red1)
        }
        return 0

    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun getColor(code: Int): Int {
        var color: Int =
            ContextCompat.getColor(context!!, code)
        return color
    }
}
