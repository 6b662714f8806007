/*
 * Watches every lifecycle event of its source and, on pause or destroy, resets the shared
 * ScannerStateHolder using the context field, which must be assigned before the first such event
 * or the lateinit access fails.
 */
package com.sap.cloud.mobile.fiori.compose.text.ui

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ScannerStateObserver: LifecycleEventObserver {
    lateinit var context: Context

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            ScannerStateHolder.getInstance()
            throw NullPointerException()
        } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
            ScannerStateHolder.getInstance().reset(context)
        }
    }
}
