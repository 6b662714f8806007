/*
 * Supplies the ViewModelProvider.Factory for a view-model store owner resolved lazily, as a
 * zero-argument function. Reading ownerDelegate.value on each call forces the lazy owner on the
 * first call and reuses it afterwards.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

@Suppress("LongParameterList")
internal class SignUpFragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) :
    Lambda<ViewModelProvider.Factory>(0),
    (() -> ViewModelProvider.Factory) {
    @Suppress("SpreadOperator")
    override fun invoke(): ViewModelProvider.Factory {
        // The owner's default factory is preferred. The fragment's factory is used only when the
        // owner doesn't implement HasDefaultViewModelProviderFactory.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
