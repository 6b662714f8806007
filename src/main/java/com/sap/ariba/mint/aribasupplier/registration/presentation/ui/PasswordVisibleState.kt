/*
 * Returns a new Boolean state set to false on each call, so every call gives an independent flag.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object PasswordVisibleState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
