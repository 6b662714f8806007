package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

private object EmailAndUsernameCompanyNameTestTag : (SemanticsPropertyReceiver) -> Unit {
    /**
     * One shared instance is passed wherever this field's semantics are set.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "SignUpCompanyNameTextField"
    }
}
