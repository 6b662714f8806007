package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.runtime.MutableState as f1_2
import androidx.compose.runtime.mutableStateOf

private object PasswordVisibleState : () -> f1_2<Boolean> {
    /**
     * Returns a fresh holder set to false on every call, not a shared one.
     */
    override fun invoke(): f1_2<Boolean> = mutableStateOf(false)
}
