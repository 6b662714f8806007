package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import p2.v_2

internal object AddressTextFieldSemantics : Function1<SemanticsPropertyReceiver, Unit> {
   override fun invoke(semantics: SemanticsPropertyReceiver) {
      // Test tag for the address text field; no other tag in this package uses it.
      v_2.L(semantics, "AddressNoComponentTextField2")
   }
}
