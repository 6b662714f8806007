/*
 * Wraps an activity as a function value that returns the activity's default view-model factory,
 * read again on every call.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
