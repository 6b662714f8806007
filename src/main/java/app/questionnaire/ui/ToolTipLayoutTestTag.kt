/*
 * Sets testTag SingleSelectPickListConstraintLayout1, the same string
 * ChoiceReadOnlyAnimatedContent sets on its tooltip layout.
 */
package app.questionnaire.ui

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object ToolTipLayoutTestTag : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag = "SingleSelectPickListConstraintLayout1"
    }
}
