package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import f1.f1_2
import f1.x2_2

private object PasswordVisibleState : () -> f1_2<Boolean> {
    /**
     * Returns a fresh holder set to false on every call, not a shared one.
     */
    override fun invoke(): f1_2<Boolean> = x2_2.i(false)
}
