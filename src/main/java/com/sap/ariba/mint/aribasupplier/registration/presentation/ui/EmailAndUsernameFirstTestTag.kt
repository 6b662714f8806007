package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2
import androidx.compose.ui.semantics.testTag

private object EmailAndUsernameFirstTestTag : (x_2) -> Unit {
    /**
     * An object, so every caller reuses the same function instance.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "LoginScreenTextField1"
    }
}
