package com.sap.cloud.mobile.fiori.compose.ocr

import android.Manifest
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.MutableState
import ocrscanner.OcrScannerHelper
import scanner.ScannerHelper

/*
 * Observe activity lifecycle to detect when the scanner permission dialog closes.
 * At this point, query the [Manifest.permission.CAMERA] permission and perform
 * custom behavior if the permission is denied.
 */
internal class OcrScannerPermissionObserver: DefaultLifecycleObserver {
    /**
     * The first resume is ignored; only a resume after a pause checks the permission.
     */
    private var paused = false
    /**
     * All four properties must be assigned before the first resume after a pause, or reading them
     * throws.
     */
    lateinit var owner: LifecycleOwner
    lateinit var context: Context
    lateinit var permissionGranted: MutableState<Boolean>
    lateinit var onPermissionDenied: () -> Unit

    override fun onPause(owner: LifecycleOwner) {
        paused = true
    }

    override fun onResume(owner: LifecycleOwner) {
        if (paused) {
            // One-shot: the observer detaches before acting on the result.
            this.owner.lifecycle.removeObserver(this)
            if (ScannerHelper.hasPermission(context, Manifest.permission.CAMERA)) {
                // The state is set only when the camera permission was granted; a denial leaves it
                // untouched.
                OcrScannerHelper.setState(permissionGranted, true)
            } else {
                onPermissionDenied()
            }
        }
    }
}
