package camera

import androidx.camera.core.Camera

/**
 * The camera the scanner screens share, and the listeners told about its zoom and torch.
 */
object CameraState {
    private var camera: Camera? = null
    private var zoomListener: ((Float) -> Unit)? = null
    private var torchListener: ((Boolean) -> Unit)? = null

    fun setCamera(camera: Camera?) {
        this.camera = camera
    }

    fun setListeners(zoomListener: ((Float) -> Unit)?, torchListener: ((Boolean) -> Unit)?) {
        this.zoomListener = zoomListener
        this.torchListener = torchListener
    }
}
