package shapes

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Plain backgrounds with rounded corners.
 */
object RoundedDrawables {

    /**
     * A drawable filled with color whose four corners have the given radius in pixels.
     */
    fun create(color: Int, radius: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = radius.toFloat()
        return drawable
    }
}
