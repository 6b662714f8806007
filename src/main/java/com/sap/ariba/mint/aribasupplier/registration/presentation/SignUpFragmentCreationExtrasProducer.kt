/*
 * Supplies the CreationExtras for building a ViewModel, trying three sources in a fixed order.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

@Suppress("LongParameterList", "LongMethod")
internal class SignUpFragmentCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) :
    Lambda<CreationExtras>(0),
    (() -> CreationExtras) {
    override fun invoke(): CreationExtras {
        // An explicit producer always wins; only when none was given is the owner resolved lazily,
        // using its default extras if it has a default factory, else CreationExtras.Empty.
        return extrasProducer?.invoke() ?: run {
            (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    }
}
