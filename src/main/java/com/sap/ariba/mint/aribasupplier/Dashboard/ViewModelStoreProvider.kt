/*
 * Wraps an activity as a function value that returns its view-model store, read from the activity
 * on every call.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
