/*
 * Wraps ownerProducer as a zero-argument function that returns the ViewModelStoreOwner, so the
 * owner can be passed where a Lambda subclass is expected.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

@Suppress("LongParameterList", "LongMethod")
internal class SignUpFragmentViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    Lambda<ViewModelStoreOwner>(0),
    (() -> ViewModelStoreOwner) {
    /**
     * Calls ownerProducer on every call; nothing is cached here.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
