package questionnaire.compose.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import p2.v_2

/**
 * Shared semantics block for the state error Text; as an object it holds no state.
 */
object ErrorTextSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        v_2.L(semantics, "AddressNoComponentText8")
    }
}
