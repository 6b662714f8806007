/*
 * Assigns a fixed test tag to the element that applies this semantics block, letting UI tests
 * locate the verification field.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

private object VerificationFieldTestTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "AccountInformationVerificationTextField2"
    }
}
