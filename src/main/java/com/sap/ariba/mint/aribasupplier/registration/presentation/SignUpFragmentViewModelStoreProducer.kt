/*
 * Returns the ViewModelStore of a lazily resolved owner; the first invoke forces the Lazy, so the
 * owner must be available by then.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.internal.Lambda

@Suppress("LongParameterList", "LongMethod")
internal class SignUpFragmentViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Lambda<ViewModelStore>(0),
    (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
