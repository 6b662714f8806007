package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import p2.v_2

internal object StreetLabelSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      // Tag for the street label text.
      v_2.L(semantics, "AddressNoComponentText1")
   }
}
