/*
 * A no-argument function that returns the fragment it was built with, unchanged, on every call.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

@Suppress("LongParameterList", "LongMethod")
internal class SignUpFragmentOwnerProducer(private val fragment: Fragment) :
    Lambda<Fragment>(0),
    (() -> Fragment) {
    override fun invoke(): Fragment = fragment
}
