/*
 * CityLabelContent uses this to give the city label a fixed test tag that UI tests can match on.
 */
package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import androidx.compose.ui.semantics.testTag

internal object CityLabelSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      semantics.testTag = "AddressNoComponentText4"
   }
}
