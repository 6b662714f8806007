/*
 * Paints span text with a Compose ShaderBrush and an optional alpha. The shader needs a size from
 * setSize first; until then only the alpha is applied.
 */
package app.text.span

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

class ShaderBrushSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha: Float,
) : CharacterStyle(), UpdateAppearance {

    private var size = Size.Unspecified
    private var cachedShader: Pair<Size, Shader>? = null

    fun setSize(size: Size) {
        this.size = size
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // A NaN alpha leaves the paint's alpha as it is; otherwise it is clamped to 0..1 and
        // scaled, so 0.5 gives 128.
        if (!alpha.isNaN()) textPaint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
        if (size == Size.Unspecified) return
        // Reuse the last shader while the size has not changed
        val shader =
            cachedShader?.takeIf { it.first == size }?.second ?: shaderBrush.createShader(size)
        textPaint.shader = shader
        cachedShader = size to shader
    }
}
