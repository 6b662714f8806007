/*
 * Draws the outline of one detected barcode on an OverlayView: the constructor picks stroke color
 * and width from the overlay's settings, and draw maps the barcode's four corner points from image
 * to overlay coordinates and strokes the closed quadrilateral; a null canvas or missing corners
 * draws nothing.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.google.mlkit.vision.barcode.common.Barcode

class BarcodeGraphic(
    overlay: OverlayView,
    sizeData: OverlayView.SizeData,
    private val barcode: Barcode,
    isValid: Boolean? = null
) : OverlayView.Graphic(overlay, sizeData) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    init {
        // With no validity given, the overlay's general color is used, falling back to white;
        // otherwise the overlay's valid or invalid color is taken.
        if (isValid == null) {
            paint.color = overlay.overlayColor ?: defaultColor
        } else {
            paint.color = if (isValid) overlay.overlayValidColor!! else overlay.overlayInvalidColor!!
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = overlay.overlayStrokeWidth ?: defaultStrokeWidth
    }
    override fun draw(canvas: Canvas?) {
        val corners = barcode.cornerPoints
        if (corners != null) {
            // Corners are read as top-left, top-right, bottom-right, bottom-left; with a 480x640
            // image in a 1080x1920 preview the scale is 3 and the x offset -180, so x 100 becomes
            // 120.
            val topLeftX = translateX(corners!![0].x)
            val topLeftY = translateY(corners!![0].y)
            val topRightX = translateX(corners!![1].x)
            val topRightY = translateY(corners!![1].y)
            val bottomRightX = translateX(corners!![2].x)
            val bottomRightY = translateY(corners!![2].y)
            val bottomLeftX = translateX(corners!![3].x)
            val bottomLeftY = translateY(corners!![3].y)
            path.moveTo(topLeftX.toFloat(), topLeftY.toFloat())
            path.lineTo(topRightX.toFloat(), topRightY.toFloat())
            path.lineTo(bottomRightX.toFloat(), bottomRightY.toFloat())
            path.lineTo(bottomLeftX.toFloat(), bottomLeftY.toFloat())
            path.lineTo(topLeftX.toFloat(), topLeftY.toFloat())
            canvas?.drawPath(path, paint)
        }
    }

    companion object {
        private var defaultColor: Int = Color.WHITE
        private var defaultStrokeWidth: Float = 6f
    }
}
