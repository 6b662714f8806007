/*
 * Base for activities that set FLAG_SECURE on their window while the app is in the background, and
 * also in the foreground when DisplayConfig is enabled. Each instance observes the process-wide
 * lifecycle, so every live activity toggles its own window flag whenever the whole app stops or
 * starts.
 */
package com.sap.ariba.mint.aribasupplier.Common.Activity

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.display.DisplayConfig

open class BaseActivity : AppCompatActivity(),LifecycleObserver {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        if(DisplayConfig.getInstance().isEnabled())
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground(){
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onDestroy() {
        // The process lifecycle outlives activities and would otherwise keep this one referenced
        // after destruction.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Process ON_START clears the flag before activities resume, so this puts it back when
        // DisplayConfig requires it.
        if(DisplayConfig.getInstance().isEnabled())
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }
}
