/*
 * A semantics block that sets the fixed test tag "QuestionnaireScreenText1" on a node, so UI tests
 * can locate that node.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object QuestionnaireText1Semantics : Function1<SemanticsPropertyReceiver, Unit> {
    override  operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag ="QuestionnaireScreenText1"
        return
    }


}
