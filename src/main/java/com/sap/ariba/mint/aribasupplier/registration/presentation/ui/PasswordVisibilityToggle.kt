/*
 * Inverts the shared Boolean state on every call, so false becomes true and back again, and
 * anything reading the state recomposes.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.runtime.MutableState

private class PasswordVisibilityToggle(
    private val passwordVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
