package questionnaire.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Applying this block gives a node this fixed test tag, so UI tests can find the node by the
 * string.
 */
internal object SetTestTagIconButton4 : Function1<SemanticsPropertyReceiver, Unit> {
    public override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "QuestionnaireComponentIconButton4"
    }
}
