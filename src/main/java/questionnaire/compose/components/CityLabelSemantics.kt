package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import p2.v_2

internal object CityLabelSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      // Tag for the city label text.
      v_2.L(semantics, "AddressNoComponentText4")
   }
}
