package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import p2.v_2

internal object ZipCodeLabelSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      // Tag for the zip code error text shown by ZipCodeErrorText.
      v_2.L(semantics, "AddressNoComponentText9")
   }
}
