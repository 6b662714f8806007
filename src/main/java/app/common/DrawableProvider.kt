/*
 * Singleton wrapper over ContextCompat.getDrawable whose result is asserted non-null, so callers
 * get a Drawable or an exception.
 */
package app.common

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class DrawableProvider private constructor() {

    companion object {
        @JvmField
        val instance: DrawableProvider = DrawableProvider()

        fun getInstance(): DrawableProvider = instance
    }

    fun getDrawable(appContext: Context,resID: Int): Drawable {
        return ContextCompat.getDrawable(appContext, resID)!!
    }


}
