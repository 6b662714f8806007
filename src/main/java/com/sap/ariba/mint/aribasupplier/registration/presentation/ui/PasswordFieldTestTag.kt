package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2
import androidx.compose.ui.semantics.testTag

private object PasswordFieldTestTag : (x_2) -> Unit {
    /**
     * A singleton, so the same function is reused on every call.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "AccountInformationPasswordTextField2"
    }
}
