package questionnaire.certificate

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import h3.b0_2

/**
 * Semantics block that passes this layout's measurer to b0_2.a along with the receiver.
 */
class ConstraintSemanticsTag(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        b0_2.a(p1, measurer)
    }
}
