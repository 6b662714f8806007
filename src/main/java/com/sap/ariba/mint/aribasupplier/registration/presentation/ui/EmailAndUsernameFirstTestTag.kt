package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

private object EmailAndUsernameFirstTestTag : (SemanticsPropertyReceiver) -> Unit {
    /**
     * An object, so every caller reuses the same function instance.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "LoginScreenTextField1"
    }
}
