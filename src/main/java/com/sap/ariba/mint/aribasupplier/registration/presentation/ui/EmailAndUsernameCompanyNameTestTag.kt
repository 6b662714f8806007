package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2
import androidx.compose.ui.semantics.testTag

private object EmailAndUsernameCompanyNameTestTag : (x_2) -> Unit {
    /**
     * One shared instance is passed wherever this field's semantics are set.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "SignUpCompanyNameTextField"
    }
}
