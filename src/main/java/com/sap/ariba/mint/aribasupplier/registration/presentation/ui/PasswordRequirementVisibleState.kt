package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.runtime.MutableState as f1_2
import androidx.compose.runtime.mutableStateOf

private object PasswordRequirementVisibleState : () -> f1_2<Boolean> {
    /**
     * Each call builds a new holder that starts at false. Nothing is shared between calls.
     */
    override fun invoke(): f1_2<Boolean> = mutableStateOf(false)
}
