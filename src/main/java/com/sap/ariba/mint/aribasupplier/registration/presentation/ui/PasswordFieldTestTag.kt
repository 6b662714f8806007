/*
 * Assigns a fixed test tag to the element that uses this semantics block, so UI tests can find the
 * password field by that string.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

private object PasswordFieldTestTag : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "AccountInformationPasswordTextField2"
    }
}
