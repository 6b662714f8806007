/*
 * CityErrorText applies this to give the city error message a fixed test tag that UI tests can
 * look up.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import androidx.compose.ui.semantics.testTag

internal object CityErrorSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      semantics.testTag = "AddressNoComponentText5"
   }
}
