/*
 * Tags the tooltip text from ViewItemTooltipText with a fixed string, so UI tests can select that
 * node by it.
 */
package questionnaire.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object ViewItemTooltipTextTag : Function1<SemanticsPropertyReceiver, Unit> {
    public override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "QuestionnaireComponentText2"
    }
}
