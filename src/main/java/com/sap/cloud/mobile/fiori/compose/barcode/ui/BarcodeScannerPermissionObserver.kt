package com.sap.cloud.mobile.fiori.compose.barcode.ui

import android.Manifest
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.MutableState
import scanner.ScannerHelper

/*
 * Observe activity lifecycle to detect when the scanner permission dialog closes.
 * At this point, query the [Manifest.permission.CAMERA] permission and perform
 * custom behavior if the permission is denied.
 */
internal class BarcodeScannerPermissionObserver: DefaultLifecycleObserver {
    /**
     * Stays false through the first resume, so only a resume that follows a pause, such as after
     * the permission dialog, runs the check.
     */
    private var paused = false
    /**
     * Must be the owner this observer was added to, since onResume removes it from this owner
     * rather than from the one passed in.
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
            // Set from the permission check, so a denied camera leaves it false.
            ScannerHelper.setState(permissionGranted, ScannerHelper.hasPermission(context, Manifest.permission.CAMERA))
            // Removed first so the check runs once per registration.
            this.owner.lifecycle.removeObserver(this)
            if (!ScannerHelper.hasPermission(context, Manifest.permission.CAMERA)) {
                onPermissionDenied()
            }
        }
    }
}
