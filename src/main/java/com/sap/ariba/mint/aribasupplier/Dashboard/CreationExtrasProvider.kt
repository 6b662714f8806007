/*
 * Supplies view-model creation extras as a function value: it uses the given producer's extras
 * when there is a producer, and otherwise the activity's defaults.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
