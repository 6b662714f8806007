/*
 * Sets the test tag "QuestionnaireScreenIconButton5" on the receiver it is applied to, so UI tests
 * can find the node.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object IconButton5Semantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenIconButton5"
    }
}
