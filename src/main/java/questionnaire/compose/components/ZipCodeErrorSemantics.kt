/*
 * ZipCodeErrorText attaches this to give the zip code error message a fixed test tag for UI tests.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import androidx.compose.ui.semantics.testTag

internal object ZipCodeErrorSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      semantics.testTag = "AddressNoComponentText9"
   }
}
