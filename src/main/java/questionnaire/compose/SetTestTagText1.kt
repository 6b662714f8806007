package questionnaire.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * A semantics block that assigns a fixed test tag to the node it is applied to, for lookup in UI
 * tests.
 */
internal object SetTestTagText1 : Function1<SemanticsPropertyReceiver, Unit> {
    public override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "QuestionnaireComponentText1"
    }
}
