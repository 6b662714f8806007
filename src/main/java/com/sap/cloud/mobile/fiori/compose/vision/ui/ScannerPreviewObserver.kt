/*
 * Observes the owner's resume and pause events, running the default observer handling first in
 * each one.
 */
package com.sap.cloud.mobile.fiori.compose.vision.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class ScannerPreviewObserver: DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        throw NullPointerException()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        throw NullPointerException()
    }
}
