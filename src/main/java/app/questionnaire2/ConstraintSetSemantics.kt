package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import h3.b0_2

/**
 * Keeps a reference to the measurer and hands it to every semantics call.
 */
internal class ConstraintSetSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        b0_2.a(receiver, measurer)
    }
}
