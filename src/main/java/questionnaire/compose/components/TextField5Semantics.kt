package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

/**
 * Shared semantics block; as an object it is allocated once.
 */
object TextField5Semantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        v_2.L(semantics, "AddressNoComponentTextField5")
    }
}
