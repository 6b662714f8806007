/*
 * Turns a FioriIcon into a Compose Painter during composition and chooses the painter by iconType
 * alone.
 */
package fiori.icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

class PainterBuilder {
    companion object {
        @Composable
        fun build(icon: FioriIcon): Painter {
            // Only the field that matches iconType is read and asserted non-null, so an icon whose
            // matching field is null throws here.
            return when (icon.iconType) {
                IconType.RESOURCE -> {
                    painterResource(icon.resId!!)
                }
                IconType.BITMAP -> {
                    BitmapPainter(icon.bitmap!!.asImageBitmap())
                }
                IconType.IMAGEVECTOR -> {
                    // The vector painter is remembered across recompositions, while a new
                    // BitmapPainter is built on every call.
                    rememberVectorPainter(icon.imageVector!!)
                }
            }
        }
    }
}
