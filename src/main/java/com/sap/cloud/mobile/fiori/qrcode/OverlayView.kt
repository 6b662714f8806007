package com.sap.cloud.mobile.fiori.qrcode

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Size
import android.view.View
import kotlin.math.max

class OverlayView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Guards the graphics list, which addGraphic, clearGraphics and onDraw can reach from
     * different threads.
     */
    private val lock = Any()
    private val graphics: MutableList<Graphic> = mutableListOf<Graphic>()

    private var paused = false

    var overlayColor: Int? = null
    var overlayValidColor: Int? = null
    var overlayInvalidColor: Int? = null
    var overlayStrokeWidth: Float? = null

    /** Base class for a custom graphics object to be rendered within the graphic overlay. Subclass this and override .draw() to create your own graphics. */
    abstract class Graphic(private val overlay: OverlayView, private val sizeData: SizeData) {
        /** Draws the custom graphic within graphicOverlay. */
        abstract fun draw(canvas: Canvas?)

        private val scale: Float get() = max(
            sizeData.previewSize.width.toFloat() / sizeData.imageSize.width,
            sizeData.previewSize.height.toFloat() / sizeData.imageSize.height
        )

        /**
         * Adjusts a horizontal value. This utility is used to take the horizontal size (for example, width) of an image and scale it appropriately to fit within overlay.
         */
        fun translateX(x: Int): Int {
            // Half the leftover width centres the scaled image; it is negative when the scaled
            // image is wider than the preview. With a preview 1080 wide, an image 720 wide and a
            // scale of 1.5, the offset is 0 and x = 100 maps to 150.
            val offsetX = ((sizeData.previewSize.width) - (sizeData.imageSize.width) * scale) / 2
            return (x * scale + offsetX).toInt()
        }

        /**
         * Adjusts a vertical value. This utility is used to take the vertical size (for example, height) of an image and scale it appropriately to fit within overlay.
         */
        fun translateY(y: Int): Int {
            val offsetY = ((sizeData.previewSize.height) - (sizeData.imageSize.height) * scale) / 2
            // toInt truncates toward zero, so fractional positions lose up to one pixel.
            return (y * scale + offsetY).toInt()
        }
    }

    /** Pauses or resumes adding graphics to the overlay. */
    fun setPause(pause: Boolean) {
        synchronized(lock) { paused = pause }
    }

    /** Removes all graphics from the overlay. */
    fun clearGraphics() {
        synchronized(lock) { graphics.clear() }
        // postInvalidate may be called off the UI thread. addGraphic does not redraw, so after
        // adding, the caller must invalidate.
        this.postInvalidate()
    }

    /** Adds a graphic to the overlay. */
    fun addGraphic(graphic: Graphic) {
        synchronized(lock) {
            // While paused, new graphics are dropped rather than queued.
            if (!paused) {
                graphics.add(graphic)
            }
        }
    }

    /** Draws the overlay with its associated graphic objects. */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            // Drawing holds the lock, so the list cannot change mid-iteration.
            for (graphic in graphics) {
                graphic.draw(canvas)
            }
        }
    }

    class SizeData(
        val imageSize: Size,
        val previewSize: Size
    )
}
