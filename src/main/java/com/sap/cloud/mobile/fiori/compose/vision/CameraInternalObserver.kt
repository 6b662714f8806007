/*
 * On the owner's destroy event, passes null to CameraState's camera and listener setters, then
 * unregisters itself so it acts only once per registration.
 */
package com.sap.cloud.mobile.fiori.compose.vision

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import camera.CameraState

internal class CameraInternalObserver: DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        CameraState.setCamera(null)
        CameraState.setListeners(null, null)
        owner.lifecycle.removeObserver(this)
    }
}
