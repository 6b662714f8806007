package app.qrscan

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import fonts.FontHelper
import com.sap.ariba.mint.R
import kotlin.math.min

/**
 * A class that extends View and represents a barcode frame view.
 *
 * This class provides various properties and functions to customize the appearance and behavior of a barcode frame view.
 * @constructor Creates a new instance of BarcodeFrameView with the specified context, attribute set, and definition attribute.
 */
@SuppressLint("CustomViewStyleable")
class BarcodeFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var drawMask: Boolean
    private var backgroundColor: Int
    var showFrameContainer: Boolean
    /**
     * Both sizes stay 0 until setFrameSize, and onDraw draws nothing while either one is 0 or
     * less.
     */
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0
    /**
     * Despite the name, computeFrameRect uses these as the frame's width and height in pixels.
     */
    private var frameRadiusX: Float? = null
    private var frameRadiusY: Float? = null
    private var frameColor: Int
    private var frameRatio: Float? = null
    private var strokeWidth: Float
    private var cornerRadius: Float
    private var cornerColor: Int
    private var cornerLength: Float
    private var gradientColor: Int
    var showScanAnimation: Boolean
    private var scanLineHeight: Float
    private var hintText: String = "Position QR code or barcode in this frame"
    private var textColor: Int
    private var textSize: Float
    private var scanLineY: Int = 0
    private var scanAnimator: ValueAnimator? = null
    private var scanGradient: LinearGradient? = null
    private var paint: Paint? = null
    private var showHint: Boolean
    private var textLayout: StaticLayout? = null
    private val scanPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hintPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * This list holds at most one span: the one under the latest touch, because the scan stops at
     * the first match.
     */
    private val clickableSpans: MutableList<SpanClickable> = mutableListOf()
    private val evaluator: TranslationAlphaEvaluator = TranslationAlphaEvaluator()
    /**
     * This is the gap between the frame's bottom edge and the hint text. Touch hit-testing uses
     * the same gap.
     */
    private val labelOffset: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
    private var labelText: String?
    private var labelHint: String?
    private var labelMaxLines: Int
    private var labelShadowColor: Int
    private val bottomInset: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, resources?.displayMetrics)
    private val framePadding: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources?.displayMetrics)
    private var labelIncludePad: Boolean
    var frameRectF: RectF

    /**
     * This runs while frameRatio is still null, so frameRectF starts as an empty rect until
     * setFrameSize is called.
     */
    init {
        // Initialize the frame rectangle
        frameRectF = computeFrameRect()
        // Load custom attributes from XML layout
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QRCodeReaderScreen)
        drawMask = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_drawMask, true)
        backgroundColor = typedArray.getColor(R.styleable.QRCodeReaderScreen_backgroundColor, context.getColor(R.color.bf_background))
        showFrameContainer = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_showFrameContainer, true)
        // The default of 0 makes computeFrameRect fall back to the size derived from frameRatio.
        frameRadiusX = typedArray.getDimension(R.styleable.QRCodeReaderScreen_frameRadiusX, 0f)
        frameRadiusY = typedArray.getDimension(R.styleable.QRCodeReaderScreen_frameRadiusY, 0f)
        frameColor = typedArray.getColor(R.styleable.QRCodeReaderScreen_frameColor, context.getColor(R.color.bf_white))
        frameRatio = typedArray.getFloat(R.styleable.QRCodeReaderScreen_frameRatio, 0.5f)
        strokeWidth = typedArray.getDimension(R.styleable.QRCodeReaderScreen_strokeWidth,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics))
        cornerRadius = typedArray.getDimension(R.styleable.QRCodeReaderScreen_cornerRadius,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics))
        cornerColor = typedArray.getColor(R.styleable.QRCodeReaderScreen_cornerColor, context.getColor(R.color.bf_white))
        cornerLength = typedArray.getDimension(R.styleable.QRCodeReaderScreen_cornerLength,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics))
        gradientColor = typedArray.getColor(R.styleable.QRCodeReaderScreen_gradientColor, context.getColor(R.color.bf_transparent))
        showScanAnimation = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_showScanAnimation, true)
        scanLineHeight = typedArray.getDimension(R.styleable.QRCodeReaderScreen_scanLineHeight,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics))
        hintText = typedArray.getString(R.styleable.QRCodeReaderScreen_android_text) ?: "Position QR code or barcode in this frame"
        textColor = typedArray.getColor(R.styleable.QRCodeReaderScreen_android_textColor, context.getColor(R.color.bf_white))
        textSize = typedArray.getDimension(R.styleable.QRCodeReaderScreen_android_textSize,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics))
        showHint = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_showHint, true)
        labelText = typedArray.getString(R.styleable.QRCodeReaderScreen_labelText)
        labelHint = typedArray.getString(R.styleable.QRCodeReaderScreen_labelHint)
        labelMaxLines = typedArray.getColor(R.styleable.QRCodeReaderScreen_labelMaxLines, context.getColor(
            R.color.bf_theme_color))
        labelShadowColor = typedArray.getColor(R.styleable.QRCodeReaderScreen_labelShadowColor, textColor)
        labelIncludePad = typedArray.getBoolean(R.styleable.QRCodeReaderScreen_labelIncludePad, true)

        // Recycle the TypedArray
        typedArray.recycle()
    }

    /**
     * Computes the frame rectangle based on the frame radius x and y values.
     *
     * @return The frame rectangle
     */
    private fun computeFrameRect(): RectF {
        if (frameRatio == null) {
            return RectF(0f, 0f, 0f, 0f)
        }
        // Example: a 1080x1920 view with ratio 0.5 gives a size of 540.
        val size = min(frameWidth, frameHeight) * frameRatio!!
        // An explicit size is kept only when it lies in (0, frameWidth]. The replacement is
        // written back to the field, so a later setFrameSize keeps it while it stays in range.
        if (frameRadiusX!! <= 0 || frameRadiusX!! > frameWidth) {
            frameRadiusX = size
        }
        if (frameRadiusY!! <= 0 || frameRadiusY!! > frameHeight) {
            frameRadiusY = size
        }
        // The frame is centred. With 1080x1920 and a 540 frame, left is 270, right is 810, top is
        // 690 and bottom is 1230.
        val left = (frameWidth - frameRadiusX!!) / 2
        val top = (frameHeight * 0.5f) - (frameRadiusY!! /2)
        val right = left + frameRadiusX!!
        val bottom = top + frameRadiusY!!
        return RectF(left.toFloat(), top, right, bottom)
    }

    /**
     * Draws the corners of the frame rectangle on the canvas.
     *
     * @param canvas The canvas on which to draw
     */
    private fun drawCorners(canvas: Canvas?) {
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = cornerColor
        }
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = strokeWidth
        paint?.isAntiAlias = true
        // CornerPathEffect rounds the joint where the two arms of each corner meet.
        paint?.pathEffect = CornerPathEffect(cornerRadius)

        // The corner lines are pushed out by half the stroke, so the stroke's inner edge sits on
        // frameRectF instead of covering the frame.
        val halfStroke = strokeWidth / 2
        val left = frameRectF.left - halfStroke
        val right = frameRectF.right + halfStroke
        val top = frameRectF.top - halfStroke
        val bottom = frameRectF.bottom + halfStroke

        val path = Path()

        // Top-left corner
        path.moveTo(left, top + cornerLength)
        path.lineTo(left, top)
        path.lineTo(left + cornerLength, top)
        canvas?.drawPath(path, paint!!)

        // Right-top corner
        path.moveTo(right, top + cornerLength)
        path.lineTo(right, top)
        path.lineTo(right - cornerLength, top)
        canvas?.drawPath(path, paint!!)

        // Left-bottom corner
        path.moveTo(left, bottom - cornerLength)
        path.lineTo(left, bottom)
        path.lineTo(left + cornerLength, bottom)
        canvas?.drawPath(path, paint!!)

        // Right-bottom corner
        path.moveTo(right, bottom - cornerLength)
        path.lineTo(right, bottom)
        path.lineTo(right - cornerLength, bottom)
        canvas?.drawPath(path, paint!!)
    }

    /**
     * Draws the mask hole in the canvas.
     *
     * @param canvas The canvas on which to draw
     */
    private fun drawMaskHole(canvas: Canvas?) {
        // CLEAR erases pixels already drawn inside the frame, which leaves a transparent hole.
        // This only works after drawBackground has run.
        paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        paint?.style = Paint.Style.FILL
        canvas?.drawRect(frameRectF, paint!!)
    }

    /**
     * Draws the hint text in the canvas.
     *
     * @param canvas The canvas on which to draw
     */
    private fun drawHint(canvas: Canvas?) {
        hintPaint.color = textColor
        hintPaint.textSize = textSize
        hintPaint.typeface = FontHelper.getTypeface(context, FontHelper.Font.F72_REGULAR)

        var clickableString: CharSequence? = null

        // Whenever labelText is set, labelHint is required, because it is asserted non-null.
        val label = labelText
        if (label != null) {
            val spanClickableTips = SpanClickable.Builder()
                .setClickableText(labelHint!!)
                .setIncludePad(labelIncludePad)
                .setContext(context)
                .setTextColor(labelMaxLines)
                .build()
            clickableString = spanClickableTips.buildText(label, hintText)
        }

        // The layout width equals the frame width, so the text wraps and centres within the frame.
        // The layout is rebuilt on every draw and kept for touch hit-testing.
        textLayout = StaticLayout.Builder.obtain(clickableString ?: hintText, 0, clickableString?.length ?: hintText.length, hintPaint, frameRectF.width().toInt())
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .build()

        canvas?.save()
        // The text starts labelOffset below the frame. checkTouchWithinTextBounds applies the same
        // offset.
        canvas?.translate(frameRectF.left, frameRectF.bottom + labelOffset)
        textLayout?.draw(canvas!!)
        canvas?.restore()
    }

    /**
     * Draws the background color on the canvas.
     *
     * @param canvas The canvas on which to draw the background color
     */
    private fun drawBackground(canvas: Canvas?) {
        paint = Paint().apply {
            color = backgroundColor
        }
        canvas?.drawPaint(paint!!)
    }

    /**
     * Draws the scanning line on the canvas.
     *
     * @param canvas    The canvas on which to draw
     * @param rect      The rectangle representing the position of the scanning line
     */
    private fun drawScanLine(canvas: Canvas?, rect: RectF) {
        scanPaint.style = Paint.Style.FILL
        // The gradient runs from transparent at the top of the line to gradientColor at its
        // bottom.
        scanGradient = LinearGradient(
            rect.left + rect.width() / 2, scanLineY.toFloat(),
            rect.left + rect.width() / 2, scanLineY.toFloat() + scanLineHeight,
            Color.TRANSPARENT, gradientColor, Shader.TileMode.CLAMP
        )
        scanPaint.shader = scanGradient
        // This draws the upper half of an oval, inset by the stroke width on each side, filled as
        // a wedge because useCenter is true.
        canvas!!.drawArc(
            rect.left + strokeWidth, scanLineY.toFloat(),
            rect.right - strokeWidth, scanLineY.toFloat() + scanLineHeight,
            0f, -180f, true, scanPaint
        )
    }

    /**
     * Starts the scanning animation.
     *
     * @param rectF The rectangle representing the position of the scanning line
     */
    private fun startScanAnimation(rectF: RectF) {
        // The line moves from the frame top until its bottom edge reaches the frame bottom, while
        // alpha goes from 0 to 255.
        scanAnimator = ValueAnimator.ofObject(
            evaluator,
            TranslationAlpha(translation = rectF.top, alpha = 0f, scanLineHeight = scanLineHeight.toInt()),
            TranslationAlpha(translation = rectF.bottom - scanLineHeight, alpha = 255f, scanLineHeight = scanLineHeight.toInt()))
        // Each sweep takes 3 s and restarts from the top indefinitely.
        scanAnimator?.repeatMode = ValueAnimator.RESTART
        scanAnimator?.repeatCount = ValueAnimator.INFINITE
        scanAnimator?.duration = 3000L
        scanAnimator?.interpolator = AccelerateDecelerateInterpolator()
        scanAnimator?.addUpdateListener { animation ->
            val values = animation.animatedValue as TranslationAlpha
            scanLineY = values.translation.toInt()
            val left = rectF.left.toInt()
            val right = rectF.right.toInt()
            scanPaint.color = gradientColor
            scanPaint.alpha = values.alpha.toInt()
            // Only the band the line currently occupies is invalidated.
            postInvalidate(left, scanLineY, right, scanLineY + scanLineHeight.toInt())
        }

        runScanAnimation()
    }

    /**
     * Cancels the scanning animation if it is currently running.
     */
    fun cancelScanAnimation() {
        // Cancelling leaves scanLineY non-zero, so onDraw doesn't build a new animator.
        // runScanAnimation restarts this one.
        scanAnimator?.cancel()
    }

    /**
     * Sets the width and height of the frame.
     *
     * @param width The width of the frame in pixels
     * @param height The height of the frame in pixels
     */
    fun setFrameSize(width: Int, height: Int) {
        frameWidth = width
        frameHeight = height
        // An animator that is already running keeps the rect it was started with.
        frameRectF = computeFrameRect()
        invalidate()
    }

    /**
     * Starts the scanning animation if one has been created.
     */
    fun runScanAnimation() {
        // This does nothing until onDraw has created the animator.
        if (scanAnimator != null) {
            scanAnimator!!.start()
        }
    }

    /**
     * Handles the onDraw event of the view.
     *
     * This method is called when the view needs to be redrawn.
     *
     * @param canvas The canvas on which to draw
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {

        if (frameHeight <= 0 || frameWidth <= 0) {
            return
        }

        // Draw the background color
        if (drawMask && showFrameContainer) {
            // The background must be drawn first and the hole cut second. In the reverse order,
            // the fill would cover the hole.
            drawBackground(canvas)
            drawMaskHole(canvas)
        }

        if (showFrameContainer) {
            drawCorners(canvas)
            if (showHint && hintText.isNotEmpty()) {
                drawHint(canvas)
            }
        }

        // Draw the scanning line
        if (showScanAnimation) {
            val scanRect = if (showFrameContainer) {
                frameRectF
            } else {
                // The right edge works out to frameWidth - framePadding, so the area is inset
                // equally on both sides. For example, 5 dp at density 3 is 15 px.
                RectF(framePadding, bottomInset, frameWidth - framePadding *2 + framePadding, frameHeight - bottomInset)
            }
            // scanLineY stays 0 until the animator's first update, so this check acts as
            // "animation not started yet".
            if (scanLineY == 0) {
                startScanAnimation(scanRect)
            }
            drawScanLine(canvas, scanRect)
        }

        // Set the content description
        contentDescription = hintText
    }

    /**
     * Handles touch events.
     *
     * @param event the motion event object containing information about the touch event
     * @return true if the event has been consumed, false otherwise
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Hit-testing runs on every event, so the span list always reflects the latest touch
        // position.
        event?.let {
            // Check if the touch event is within the text bounds
            checkTouchWithinTextBounds(event)
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // If there are clickable spans, consume the event
                if (clickableSpans.isNotEmpty()) {
                    // DOWN and MOVE over a span are consumed so that the matching UP is delivered
                    // here.
                    return true
                }
            }
            // On UP, the span matched by this same event fires once and the list is then cleared.
            // An UP outside every span has already emptied the list.
            MotionEvent.ACTION_UP -> {
                if (clickableSpans.isNotEmpty()) {
                    // Perform the span's onClick action
                    clickableSpans[0].onClick(this)
                    // Clear the list of clickable spans
                    clickableSpans.clear()
                }
            }
        }
        // A DOWN outside every span returns false, so the rest of that gesture isn't delivered to
        // this view.
        return false
    }

    /**
     * Checks if a touch event is within the bounds of a text selection.
     *
     * @param event The motion event to check.
     */
    private fun checkTouchWithinTextBounds(event: MotionEvent) {
        // If no hint has been laid out yet, the previous span list is left as it is.
        textLayout?.let { layout ->
            clickableSpans.clear() // Clear any existing clickable spans before checking new bounds

            // Check if the layout's text is of type Spanned
            if (layout.text is Spanned) {
                val spanned = layout.text as Spanned
                // Get all ClickableSpan instances within the text
                val spans = spanned.getSpans(0, spanned.length, SpanClickable::class.java)
                spans.forEachIndexed { _, span ->
                    // Get the start and end indices of the span within the text
                    val start = spanned.getSpanStart(span)
                    val end = spanned.getSpanEnd(span)
                    val path = Path()
                    // Get the selection path for the span within the layout
                    layout.getSelectionPath(start, end, path)
                    val bounds = RectF()
                    // Compute the bounds of the path
                    path.computeBounds(bounds, true)
                    // Selection bounds are in layout coordinates. They are shifted by the same
                    // translation drawHint applies, and the span's width is kept.
                    val spanHorizontalOffset = bounds.left
                    bounds.left = frameRectF.left + spanHorizontalOffset
                    bounds.right = bounds.left + bounds.right - spanHorizontalOffset
                    bounds.top = frameRectF.bottom + labelOffset + bounds.top
                    bounds.bottom = frameRectF.bottom + labelOffset + bounds.bottom
                    // Check if the touch event is within the bounds of the current span
                    if (bounds.contains(event.x, event.y)) {
                        // Add the span to the list of clickable spans
                        clickableSpans.add(span)
                        // The first span containing the touch wins.
                        return
                    }
                }
            }
        }
    }

    companion object

    /**
     * A data class representing translation, alpha, and scan line height.
     *
     * @property translation The translation value for the view
     * @property alpha The alpha value for the view
     * @property scanLineHeight The scan line height for the view, in pixels
     */
    data class TranslationAlpha(val translation: Float, val alpha: Float, val scanLineHeight: Int)

    /**
     * A TypeEvaluator for animating between TranslationAlpha objects.
     */
    class TranslationAlphaEvaluator : TypeEvaluator<TranslationAlpha> {

        /**
         * Interpolates between two TranslationAlpha objects based on the given fraction of time passed.
         *
         * @param fraction The fraction of time passed between 0 and 1
         * @param startValue The starting TranslationAlpha object
         * @param endValue The ending TranslationAlpha object
         * @return The interpolated TranslationAlpha object
         */
        override fun evaluate(
            fraction: Float,
            startValue: TranslationAlpha,
            endValue: TranslationAlpha
        ): TranslationAlpha {
            // Example: for travel 500 with scanLineHeight 40, fraction 0.05 gives offset 25, which
            // is inside the fade-in, so alpha is 255 × 25 / 40 ≈ 159.4.
            val offset = (endValue.translation - startValue.translation) * fraction
            val translation = startValue.translation + offset
            val alpha = when {
                // Alpha fades in over the first scanLineHeight pixels and out over the last, and
                // is fully opaque in between. This branch is checked first, so it wins wherever
                // the two fades overlap.
                offset <= startValue.scanLineHeight -> (endValue.alpha * offset / startValue.scanLineHeight)
                (endValue.translation - translation) <= startValue.scanLineHeight -> (255 * (endValue.translation - translation) / startValue.scanLineHeight)
                else -> endValue.alpha
            }
            return TranslationAlpha(translation.toFloat(), alpha, startValue.scanLineHeight)
        }
    }
}
