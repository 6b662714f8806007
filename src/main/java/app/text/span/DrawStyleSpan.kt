/*
 * Applies a Compose DrawStyle to platform text drawing: when the span is drawn, updateDrawState
 * copies Fill or Stroke settings onto the TextPaint. Compose stroke caps and joins are mapped to
 * their Paint enum values by two private helpers, which fall back to BUTT and MITER for any value
 * they don't list.
 */
package app.text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

class DrawStyleSpan(private val drawStyle: DrawStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        // A null paint is ignored, and a DrawStyle other than Fill or Stroke leaves the paint
        // unchanged.
        paint?.apply {
            when (val style = drawStyle) {
                Fill -> this.style = Paint.Style.FILL
                is Stroke -> {
                    this.style = Paint.Style.STROKE
                    this.strokeWidth = style.width
                    this.strokeMiter = style.miter
                    this.strokeJoin = style.join.toStrokeJoin()
                    this.strokeCap = style.cap.toStrokeCap()
                    // A stroke with no path effect sets pathEffect to null, clearing any effect
                    // already on the paint.
                    this.pathEffect = style.pathEffect?.asAndroidPathEffect()
                }
            }
        }
    }

    private fun StrokeCap.toStrokeCap(): Paint.Cap {
        return when (this) {
            StrokeCap.Butt -> Paint.Cap.BUTT
            StrokeCap.Round -> Paint.Cap.ROUND
            StrokeCap.Square -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
    }

    private fun StrokeJoin.toStrokeJoin(): Paint.Join {
        return when (this) {
            StrokeJoin.Miter -> Paint.Join.MITER
            StrokeJoin.Round -> Paint.Join.ROUND
            StrokeJoin.Bevel -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
    }
}
