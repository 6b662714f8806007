/*
 * Semantics block that assigns one fixed test tag, so UI tests can find the node it is applied to
 * by that exact string.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import androidx.compose.ui.semantics.testTag

internal object AddressTextFieldSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      semantics.testTag = "AddressNoComponentTextField2"
   }
}
