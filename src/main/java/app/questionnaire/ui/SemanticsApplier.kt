package app.questionnaire.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import h3.b0_2
import h3.y_2

class SemanticsApplier(
    private val measureHelper: y_2
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // All semantics come from this call, and nothing else is set here.
        b0_2.a(receiver, measureHelper)
    }
}
