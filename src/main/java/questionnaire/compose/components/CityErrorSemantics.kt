package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import p2.v_2

internal object CityErrorSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      // Tag for the city error text shown by CityErrorText.
      v_2.L(semantics, "AddressNoComponentText5")
   }
}
