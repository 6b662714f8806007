/*
 * Sets the test tag for the red text in RedTextContent, so tests can select that node by its
 * string.
 */
package questionnaire.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object RedTextTag : Function1<SemanticsPropertyReceiver, Unit> {
    public override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "QuestionnaireComponentText13"
    }
}
