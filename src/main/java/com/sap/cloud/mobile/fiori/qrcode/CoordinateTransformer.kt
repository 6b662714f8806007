/*
 * Converts a rectangle from preview coordinates to image coordinates by scaling each axis
 * separately by image size over preview size, with no centering offset; a preview 1080 wide and an
 * image 480 wide map left 540 to 240.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.content.Context
import android.graphics.RectF

class CoordinateTransformer(private val context: Context) {
    fun transform(rectF: RectF, sizeData: OverlayView.SizeData): RectF {
        val result = RectF()
        result.left = rectF.left / sizeData.previewSize.width.toFloat() * sizeData.imageSize.width.toFloat()
        result.top = rectF.top / sizeData.previewSize.height.toFloat() * sizeData.imageSize.height.toFloat()
        result.right = rectF.right / sizeData.previewSize.width.toFloat() * sizeData.imageSize.width.toFloat()
        result.bottom = rectF.bottom / sizeData.previewSize.height.toFloat() * sizeData.imageSize.height.toFloat()
        return result
    }
}
