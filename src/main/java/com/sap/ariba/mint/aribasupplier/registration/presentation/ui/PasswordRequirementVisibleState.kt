package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import f1.f1_2
import f1.x2_2

private object PasswordRequirementVisibleState : () -> f1_2<Boolean> {
    /**
     * Each call builds a new holder that starts at false. Nothing is shared between calls.
     */
    override fun invoke(): f1_2<Boolean> = x2_2.i(false)
}
