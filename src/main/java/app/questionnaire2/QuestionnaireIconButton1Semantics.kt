/*
 * A semantics block that sets the fixed test tag "QuestionnaireScreenIconButton1" on a node, so UI
 * tests can find the node by that tag.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal object QuestionnaireIconButton1Semantics : Function1<SemanticsPropertyReceiver, Unit> {
    override  operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.testTag ="QuestionnaireScreenIconButton1"
        return
    }


}
