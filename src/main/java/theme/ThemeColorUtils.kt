package theme

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * Reads colors from the current theme, falling back to a given color value.
 */
object ThemeColorUtils {
    /**
     * The color the theme attribute [attr] names, or [defaultColor] when the theme doesn't set it.
     */
    @JvmStatic
    @ColorInt
    fun resolveColor(context: Context, @AttrRes attr: Int, @ColorInt defaultColor: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return defaultColor
        }
        return when {
            value.resourceId != 0 -> ContextCompat.getColor(context, value.resourceId)
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT -> value.data
            else -> defaultColor
        }
    }

    @JvmStatic
    @ColorInt
    fun resolveColor(view: View, @AttrRes attr: Int, @ColorInt defaultColor: Int): Int =
        resolveColor(view.context, attr, defaultColor)

    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @AttrRes attr: Int, @ColorInt defaultColor: Int): Int =
        resolveColor(context, attr, defaultColor)

    @JvmStatic
    @ColorInt
    fun getColor(view: View, @AttrRes attr: Int, @ColorInt defaultColor: Int): Int =
        resolveColor(view.context, attr, defaultColor)
}
