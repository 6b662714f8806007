package app.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Tells whether the app has a started activity, from the process lifecycle (which the startup
 * initializer androidx.lifecycle.ProcessLifecycleInitializer sets up).
 */
class AppForeground private constructor() {

    val isForeground: Boolean
        get() = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    companion object {
        private val instance = AppForeground()

        fun getInstance(): AppForeground = instance
    }
}
