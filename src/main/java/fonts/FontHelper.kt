package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.sap.ariba.mint.R

object FontHelper {
    enum class Font(@FontRes val resId: Int) {
        F72_REGULAR(R.font.regular_seventy_two)
    }

    /**
     * The typeface of the given font resource, or null when it can't be loaded.
     */
    fun getTypeface(context: Context, font: Font): Typeface? = ResourcesCompat.getFont(context, font.resId)
}
