/*
 * Shows a CameraX preview inside a FrameLayout, runs each analysis frame through barcode detection
 * and reports the outcome to a ScanResult listener. start posts attach, which stores the owner and
 * listener, enables the orientation listener and fetches the ProcessCameraProvider; its callback
 * runs bindCamera, which builds a Preview and an RGBA ImageAnalysis, binds them to the owner and
 * focuses at the centre. The analyzer turns each frame into a bitmap, rotates it and, in
 * single-code mode, crops it to centerBarcodeFrame; detectCodes then scans it and routes results
 * by codeConfig to deliverResults or deliverFirstResult. The current frame is held in
 * latestImageProxy and closed only after codeConfig.scanInterval, and the paused flag gates both
 * the analyzer and that close. Pinch zooms, double tap toggles zoom and single tap focuses;
 * release tears everything down.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.display.DisplayManager
import android.media.Image
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Size
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.Surface
import android.widget.FrameLayout
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.qrscan.BarcodeDetector
import app.qrscan.BarcodeFrameView
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.sap.ariba.mint.R
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A custom android widget used for code scanning.
 *
 * Internally, CameraX is depended on.
 *
 */
class QRCodePreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * presetSizes gives the default target resolution when codeConfig sets none; the key is the
     * ratio chosen by pickAspectRatio, so both possible results have an entry.
     */
    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(QRCodePreview::class.java)
        private val presetSizes = mapOf(
            AspectRatio.RATIO_4_3 to Size(1200, 1600),
            AspectRatio.RATIO_16_9 to Size(1080, 1920)
        )
    }


    /**
     * Assigning overlayModel copies these values into overlayView; validColor and invalidColor are
     * passed through even when null.
     */
    data class OverlayModel(val overlayColor: Int, val overlayStrokeWidth: Float, val validColor: Int?, val invalidColor: Int?)

    /**
     * Resolved on first use in init, where the display listener is registered, and reused in
     * release to unregister it.
     */
    private val displayManagerLazy by lazy {
        context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * On double tap, the zoomed flag decides between adding and subtracting 1.5, for example 1.0
     * to 2.5 and back to 1.0. setZoomRatio drops targets above the camera maximum, but the flag
     * flips either way.
     */
    private val gestureDetectorLazy by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (zoomed) {
                    setZoomRatio(zoomRatio - 1.5f)
                    zoomed = false
                } else {
                    setZoomRatio(zoomRatio + 1.5f)
                    zoomed = true
                }
                return super.onDoubleTap(e)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                focusAt(e.x, e.y)
                return super.onSingleTapUp(e)
            }

        })
    }
    /**
     * On each scale event the current ratio is multiplied by that event's factor, for example 2.0
     * × 1.1 = 2.2. Returning true makes the detector measure the next factor from this event, so
     * the steps compound rather than restart from the gesture's start.
     */
    private val scaleDetectorLazy by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val currentZoomRatio = zoomRatio
                val delta = detector.scaleFactor
                setZoomRatio(currentZoomRatio * delta)
                return true
            }
        })
    }

    /**
     * Reacts only to changes on the display that hosts previewView, updating the analysis target
     * rotation so that frames' rotationDegrees follow the screen.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        override fun onDisplayChanged(displayId: Int) {
            previewView.let { view ->
                if (displayId == view.display?.displayId) {
                    imageAnalysis?.targetRotation = view.display.rotation
                }
            }
        }
    }



    /**
     * Called by both deliver methods alongside resultListener; release sets it to null.
     */
    private var resultCallback: ((Barcode?, List<Barcode>?) -> Unit)? = null
    /**
     * Set by attach from the block passed to start.
     */
    private var resultListener: ((ScanResult) -> Unit)? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var executor: ExecutorService? = null
    private var preview: Preview? = null
    /**
     * Shared by Preview and ImageAnalysis. It comes from codeConfig.previewResolution or, on the
     * first bind, from presetSizes, and is kept across rebinds.
     */
    private var targetSize: Size? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private lateinit var overlayView: OverlayView
    private lateinit var previewView: PreviewView
    private var camera: Camera? = null
    private var imageAnalysis: ImageAnalysis? = null
    /**
     * The frame under analysis. While it stays open, CameraX delivers no new frame to the
     * analyzer, so the delayed close in detectCodes sets the scan pace.
     */
    private var latestImageProxy: ImageProxy? = null
    private var paused = false
    /**
     * Written by detectCodes for each bitmap and read by deliverResults to map barcode graphics
     * onto the preview.
     */
    private var frameSizes: OverlayView.SizeData? = null
    private var lensFacing = CameraSelector.LENS_FACING_BACK


    private var zoomed = false
    private val allowedFormats = mutableListOf(ImageFormat.YUV_420_888)




    /**
     * Not used by this preview: it always returns null and ignores values set to it.
     */
    var barCodeValidator: QRCodeReaderScreen.BarCodeValidator?
        get() = null
        set(value) {}

    /**
     * center barcode frame, its rect is used to crop the analysed image
     */
    var centerBarcodeFrame: BarcodeFrameView? = null


    /**
     * codeConfig to config the qrScanner
     */
    var codeConfig: ScannerOptions = ScannerOptions.Builder().setAutoFocus(true)
        .setBarcodeFormat(0).build()
        set(codeConfig) {
            // The setter runs only on later assignments; the default initializer stores the field
            // directly, so the detector's formats are not set from the default config. Single-code
            // mode clears graphics left over from multi or image mode.
            BarcodeDetector.setBarcodeFormats(codeConfig.barcodeFormat)
            if (!codeConfig.supportMultiMode && !codeConfig.supportImageMode) {
                overlayView.clearGraphics()
            }
            // A new resolution takes effect only at the next bindCamera; a null resolution keeps
            // the current targetSize.
            codeConfig.previewResolution?.let {
                targetSize = it
            }

            field = codeConfig
            invalidate()
        }

    var overlayModel: OverlayModel? = null
        set(value) {
            // A null model leaves the overlay's previous colours and stroke width in place.
            value?.let {
                overlayView.overlayColor = value.overlayColor
                overlayView.overlayValidColor = value.validColor
                overlayView.overlayInvalidColor = value.invalidColor
                overlayView.overlayStrokeWidth = value.overlayStrokeWidth
            }
            field = value
        }

    /**
     * maxZoomRatio of the camera
     */
    private val maxZoomRatio: Float
        get() = camera?.cameraInfo?.zoomState?.value?.maxZoomRatio ?: 0f

    /**
     * current zoomRatio of the camera
     */
    private val zoomRatio: Float
        get() = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 0f


    /**
     * Maps centerBarcodeFrame's rectangle from view coordinates into the coordinates of the
     * upright frame for cropping.
     */
    private val frameMapper = CoordinateTransformer(context)

    /**
     * get current flash status
     */
    val flashStatus: Boolean
        get() {
            // Reads false while no camera is bound or before the torch state has a value.
            val torchState = camera?.cameraInfo?.torchState
            return torchState?.value == TorchState.ON
        }

    /**
     * The overlay is added after the inflated layout, so it is drawn above the PreviewView found
     * by the id preView.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.qr_code_preview, this)
        previewView = findViewById<PreviewView>(R.id.preView)!!
        overlayView = OverlayView(context, attrs = attrs)
        addView(overlayView)
        allowedFormats.addAll(listOf(ImageFormat.YUV_422_888, ImageFormat.YUV_444_888))
        displayManagerLazy.registerDisplayListener(displayListener, null)
    }


    /**
     * -1 means not yet known; onSaveInstanceState fills it in once, and onRestoreInstanceState
     * overwrites it.
     */
    private var displayId: Int = -1



    /**
     * With cropRect at 90 or 270 degrees (−90 counts as 270), width and height swap and left and
     * top swap. For example left 100, top 200, 300×400 becomes left 200, top 100, 400×300, rotated
     * about that region's centre. With cropRect at 0 or 180 the matrix stays identity, so no
     * rotation is applied. A region outside the source makes createBitmap throw, and the
     * analyzer's catch handles that.
     */
    private fun rotateAndCrop(src: Bitmap, rotation: Int, cropRect: RectF?): Bitmap {
        var cropped: Bitmap
        var selectedLeft = 0
        var selectedTop = 0
        var selectedWidth = src.width
        var selectedHeight = src.height
        val matrix = Matrix()
        if (cropRect != null) {
            selectedWidth = cropRect.width().toInt()
            selectedHeight = cropRect.height().toInt()
            selectedTop = cropRect.top.toInt()
            selectedLeft = cropRect.left.toInt()
            if ((rotation + 360) % 360 == 90 || (rotation + 360) % 360 == 270) {
                val left = selectedHeight
                selectedHeight = selectedWidth
                selectedWidth = left
                val top = selectedLeft
                selectedLeft = selectedTop
                selectedTop = top
                matrix.setRotate(rotation.toFloat(), selectedWidth.times(0.5f), selectedHeight.times(0.5f))
            }
        } else {
            matrix.postRotate(rotation.toFloat())
        }
        cropped = Bitmap.createBitmap(src, selectedLeft, selectedTop, selectedWidth, selectedHeight, matrix, true)
        return cropped

    }

    /**
     * Scales each axis separately to the display's pixel size, so the aspect ratio can change. For
     * example 1200×1600 onto 1080×2340 uses factors 0.9 and 1.4625. Only image mode calls it.
     */
    private fun scaleToDisplay(bitmapOrg: Bitmap): Bitmap? {
        val displayMetrics = Resources.getSystem().displayMetrics
        val width = bitmapOrg.width

        val height = bitmapOrg.height


        // Get the required size of the bitmap

        val newWidth = displayMetrics.widthPixels

        val newHeight = displayMetrics.heightPixels


        // Calculate the scale of the image

        val matrix = Matrix()

        matrix.postScale(
            newWidth.toFloat() / width,
            newHeight.toFloat() / height
        )


        // Re-generated bitmap according to the new size and scaling matrix

        return Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true)
    }

    private fun focusAt(x: Float, y: Float) {
        // The preview view's factory maps tap coordinates in view pixels onto the camera sensor,
        // taking its rotation into account.
        val point = previewView.meteringPointFactory.createPoint(
            x,
            y
        )
        // With autoFocus on, the action meters focus; otherwise it meters exposure only. Either
        // way it is cancelled after one second, and nothing happens while no camera is bound.
        val mode = if (codeConfig.autoFocus) {
            FocusMeteringAction.FLAG_AF
        } else {
            FocusMeteringAction.FLAG_AE
        }
        camera?.cameraControl?.let {
            val action =
                FocusMeteringAction.Builder(point, mode).apply { this.setAutoCancelDuration(1, TimeUnit.SECONDS) }.build()
            it.startFocusAndMetering(action)
        }
    }

    /**
     * Release the associated Image
     */
    fun releaseImage() {
        // Closing the held frame lets the analyzer receive the next one.
        latestImageProxy?.close()
    }

    /**
     * Release the associated resources for the preview
     */
    fun release() {
        // The held frame is closed before the use cases are unbound and the analysis executor is
        // shut down. The shared detector is then closed and both listeners are removed. Called
        // from onDetachedFromWindow.
        releaseImage()
        cameraProvider?.unbindAll()
        executor?.shutdown()
        resultCallback = null
        BarcodeDetector.close()
        lifecycleOwner = null
        centerBarcodeFrame = null
        displayManagerLazy.unregisterDisplayListener(displayListener)
        orientationListener.disable()
        removeCallbacks(null)
    }

    /**
     * To disable the torch of the camera
     */
    fun disableTorch() {
        camera?.cameraControl?.enableTorch(false)
    }

    /**
     * To enable the torch of the camera
     */
    fun enableTorch() {
        camera?.cameraControl?.enableTorch(true)
    }

    /**
     * Attach the QRCodePreview to the lifecycleOwner and set the callbackListener
     *
     * @param [lifecycleOwner]
     * @param [block]
     */
    fun start(lifecycleOwner: LifecycleOwner, block: (ScanResult) -> Unit) {
        // attach runs later on the UI thread rather than inside this call; bindCamera reads
        // previewView's size and display, which are zero and null before the view is laid out and
        // attached.
        previewView.post { attach(lifecycleOwner, block) }
    }

    @SuppressLint("RestrictedApi")
    fun setZoomRatio(zoom: Float) {
        // Targets above the maximum are ignored, not clamped; with no bound camera the maximum
        // reads 0.
        if (zoom > maxZoomRatio) {
            return
        }
        camera?.cameraControl?.setZoomRatio(zoom)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * The superclass state is nested under "QRCodePreview". If "displayID" was never written,
     * getInt returns 0, not -1.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable("QRCodePreview"))
            displayId = state.getInt("displayID")
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return Bundle().apply {
            this.putParcelable("QRCodePreview", super.onSaveInstanceState())
            // The display id is captured and written only on the first save that finds it still -1
            // with a display present; later saves omit the key.
            if (displayId == -1 && previewView.display != null) {
                displayId = previewView.display.displayId
                this.putInt("displayID", displayId)
            }
        }
    }

    /**
     * The scale detector sees every event; taps are fed only while no pinch is in progress, so a
     * pinch does not also zoom or focus. Returning true keeps the rest of each gesture coming to
     * this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetectorLazy.onTouchEvent(event)
        if (!scaleDetectorLazy.isInProgress) {
            gestureDetectorLazy.onTouchEvent(event)
        }
        return true
    }


    /**
     * Reads plane 0 as packed RGBA because the analysis output format is RGBA_8888. The bitmap is
     * widened by the row padding so copyPixelsFromBuffer consumes whole rows. For example width
     * 1600, pixelStride 4 and rowStride 6464 give 64 padding bytes, which is 16 extra pixels on
     * the right, for a width of 1616.
     */
    private fun toBitmap(image: Image): Bitmap {
        val buffer = image.planes[0].buffer
        val pixelStride = image.planes[0].pixelStride
        val rowStride = image.planes[0].rowStride
        val rowPadding = rowStride - pixelStride * image.width
        val bitmap =
                Bitmap.createBitmap(
                        image.width + rowPadding / pixelStride,
                        image.height,
                        Bitmap.Config.ARGB_8888
                )
        bitmap.copyPixelsFromBuffer(buffer)
        return bitmap
    }

    /** Returns one of [androidx.camera.core.AspectRatio.RATIO_4_3] or [androidx.camera.core.AspectRatio.RATIO_16_9].  */
    private fun pickAspectRatio(width: Int, height: Int): Int {
        // The ratio of the long side to the short side picks the nearer preset, with ties going to
        // 4:3. For example 1080×2340 gives 2.17, which is 0.39 from 16:9 and 0.83 from 4:3. A 0×0
        // view gives NaN and picks 16:9.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        return if (abs(previewRatio - 4.0 / 3.0) <= abs(
                previewRatio - 16.0 / 9.0
            )
        ) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }



    /**
     * Steps run in this order: resolve lens, ratio and size, build Preview, replace the executor,
     * build ImageAnalysis, unbind, bind, then focus. targetSize!! holds because presetSizes covers
     * both ratios pickAspectRatio can return.
     */
    @SuppressLint("UnsafeExperimentalUsageError")
    private fun bindCamera() {
        // CameraSelector
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        val ratio = pickAspectRatio(previewView.width, previewView.height)
        val rotation = previewView.display?.rotation

        if (targetSize == null) {
            targetSize = presetSizes[ratio]
        }
        val newTargetSize = targetSize!!

        // Preview
        val newPreview = Preview.Builder()
                .setTargetResolution(newTargetSize)
                .run {
                    rotation?.let {
                        setTargetRotation(it)
                    }
                    build()
                }
        // Kept so that the orientation listener can update its target rotation.
        preview = newPreview
        newPreview.setSurfaceProvider(previewView.surfaceProvider)
        // A fresh single-thread executor is created on each bind after the previous one is shut
        // down; release shuts down the last one.
        executor?.shutdown()
        executor = Executors.newSingleThreadExecutor()

        // ImageAnalysis
        @Suppress("UnsafeExperimentalUsageError") val newImageAnalysis =
                ImageAnalysis.Builder()
                        .setTargetResolution(newTargetSize)
                        .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
                        .run {
                            rotation?.let {
                                setTargetRotation(it)
                            }
                            setImageQueueDepth(0)
                            build()
                        }
        imageAnalysis = newImageAnalysis
        // Runs on the single-thread executor. A paused frame returns without being stored or
        // closed; otherwise the frame is stored first and left open on success for detectCodes to
        // close.
        newImageAnalysis.setAnalyzer(executor!!) { imageProxy ->
            if (paused) {
                return@setAnalyzer
            }
            latestImageProxy = imageProxy
            val mediaImage = imageProxy.image ?: return@setAnalyzer
            try {
                val rotation = imageProxy.imageInfo.rotationDegrees
                // rotatedWidth and rotatedHeight are passed reversed into SizeData, which
                // therefore receives the upright frame size. For example a 1600×1200 image at 90
                // degrees gives Size(1200, 1600), and at 0 degrees gives Size(1600, 1200).
                val rotatedWidth = when (rotation) {
                    0, 180 -> {
                        mediaImage.height
                    }
                    else -> {
                        mediaImage.width
                    }
                }
                val rotatedHeight = when (rotation) {
                    0, 180 -> {
                        mediaImage.width
                    }
                    else -> {
                        mediaImage.height
                    }
                }
                var cropRect: RectF? = null
                // Cropping applies only in single-code mode and only when a frame view has been
                // set; multi and image modes scan the whole frame.
                if (!codeConfig.supportMultiMode && !codeConfig.supportImageMode) {
                    centerBarcodeFrame?.let {
                        cropRect = frameMapper.transform(
                            it.frameRectF,
                            OverlayView.SizeData(
                                Size(rotatedHeight, rotatedWidth),
                                Size(previewView.width, previewView.height)
                            )
                        )
                    }
                }
                detectCodes(rotateAndCrop(toBitmap(mediaImage), rotation, cropRect))
            } catch (e: Exception) {
                LOG.warn("QRCodePreview The qrcode detect failed:${e.message}")
                imageProxy.close()
            }
        }

        // Must unbind the use-cases before rebinding them.
        cameraProvider?.unbindAll()

        try {
            lifecycleOwner?.let {
                // Binding runs only once attach has stored an owner. A bind exception is logged
                // and leaves camera as it was; on success, focus starts at the centre of this
                // view.
                camera = cameraProvider?.bindToLifecycle(it, cameraSelector, newPreview, newImageAnalysis)
                focusAt(this.width / 2.0f, this.height / 2.0f)
            }
        } catch (exc: Exception) {
            LOG.warn("attach with camera failed: ${exc.message}")
        }
    }


    /**
     * Maps the device angle to the opposite Surface rotation, for example 100° to ROTATION_270 and
     * 350° to ROTATION_0. It also resizes the frame view to this view's size on every event.
     * Enabled by attach and disabled by release.
     */
    private val orientationListener = object : OrientationEventListener(context) {
        @SuppressLint("UnsafeOptInUsageError")
        override fun onOrientationChanged(orientation: Int) {
            // Monitors orientation changes and updates the target rotation of use cases accordingly
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return
            }

            val rotation = when (orientation) {
                in 45 until 135 -> {
                    Surface.ROTATION_270
                }
                in 135 until 225 -> {
                    Surface.ROTATION_180
                }
                in 225 until 315 -> {
                    Surface.ROTATION_90
                }
                else -> {
                    Surface.ROTATION_0
                }
            }

            preview?.targetRotation = rotation
            imageAnalysis?.targetRotation = rotation
            centerBarcodeFrame?.setFrameSize(this@QRCodePreview.width,this@QRCodePreview.height)
        }
    }

    /**
     * Runs on the UI thread through the post in start.
     */
    private fun attach(lifecycleOwner: LifecycleOwner, listener: (ScanResult) -> Unit) {
        this.lifecycleOwner = lifecycleOwner
        this.resultListener = listener
        orientationListener.enable()
        initCameraProvider()
    }

    private fun initCameraProvider() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor, which is the thread CameraX binding requires,
        // and only after the provider future has completed.
        cameraProviderFuture.addListener(Runnable {
            cameraProvider = cameraProviderFuture.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(context))
    }


    /**
     * The overlay is rebuilt from codeList with frameSizes from the latest detectCodes, and
     * postInvalidate redraws it from whatever thread the detector calls back on. In image mode the
     * bitmap is scaled to the display, the original is recycled, and the scaled copy is scanned
     * again; the listener gets that second scan's list together with the scaled bitmap.
     */
    private fun deliverResults(codeList: List<Barcode>?, bitmap: Bitmap?) {
        overlayView.clearGraphics()
        codeList?.forEach { result ->
            val graphic = BarcodeGraphic(overlayView, frameSizes!!, result)
            overlayView.addGraphic(graphic)
        }
        overlayView.postInvalidate()
        resultListener?.let {
            if (bitmap == null) {
                val result = ScanResult.Builder().setBarcodeList(codeList).build()
                it.invoke(result)
            } else {
                val bmp = if (codeConfig.supportImageMode) {
                    val scale = scaleToDisplay(bitmap)
                    scale?.let {
                        bitmap.recycle()
                        return@let scale
                    } ?: bitmap
                } else {
                    bitmap
                }
                BarcodeDetector.scanImage(
                    InputImage.fromBitmap(bmp, 0),
                ) { codeList1 ->
                    val result =
                        ScanResult.Builder().setBarcodeList(codeList1).setBitmap(bmp).build()
                    it.invoke(result)
                }
            }
        }
        // The legacy callback gets the whole list with no single barcode, even when the list is
        // null.
        resultCallback?.invoke(null, codeList)
    }

    private fun deliverFirstResult(codeList: List<Barcode>?) {
        resultListener?.let {
            if (!codeList.isNullOrEmpty()) {
                // The first entry whose raw value is not null or empty is chosen, or null if none. An
                // empty or null list gives a result with no barcode.
                val barcode = codeList.firstOrNull {
                    !it.rawValue.isNullOrEmpty()
                }
                val result = ScanResult.Builder().setBarcode(barcode).build()
                it.invoke(result)
            } else {
                val result = ScanResult.Builder().build()
                it.invoke(result)
            }
        }
        // The callback gets the same choice as the listener: the first barcode with a raw value,
        // or null, and never a list.
        resultCallback?.let {
            if (!codeList.isNullOrEmpty()) {
                val barcode = codeList.firstOrNull {
                    !it.rawValue.isNullOrEmpty()
                }
                it.invoke(barcode, null)
            } else {
                it.invoke(null, null)
            }
        }
    }

    /**
     * frameSizes is set before scanning so that graphics map bitmap coordinates onto the preview
     * size. Image mode takes precedence over multi mode, and single-code mode is the fallback.
     */
    private fun detectCodes(bitmap: Bitmap) {
        frameSizes =
                OverlayView.SizeData(Size(bitmap.width, bitmap.height), Size(previewView.width, previewView.height))
        val image = InputImage.fromBitmap(bitmap, 0)
        BarcodeDetector.scanImage(image) { codes ->
            if (codeConfig.supportImageMode) {
                deliverResults(codes, bitmap)
            } else if (codeConfig.supportMultiMode) {
                deliverResults(codes, null)
            } else {
                deliverFirstResult(codes)
            }
        }.addOnCompleteListener {
            // Whether the scan succeeds or fails, the held frame is closed after scanInterval
            // milliseconds, which spaces frames out. If paused is set by then, the frame stays
            // open.
            postDelayed({
                if (!paused) {
                    latestImageProxy?.close()
                }
            }, codeConfig.scanInterval.toLong())
        }
    }

}
