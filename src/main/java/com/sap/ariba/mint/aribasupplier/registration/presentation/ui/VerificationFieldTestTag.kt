package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2
import androidx.compose.ui.semantics.testTag

private object VerificationFieldTestTag : (x_2) -> Unit {
    /**
     * One object instance is shared by every caller that sets this field's semantics.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "AccountInformationVerificationTextField2"
    }
}
