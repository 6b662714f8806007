/*
 * Works as a semantics lambda on a modifier, and only tags the node so that UI tests can find it.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object QuestionnaireIconButton6Semantics :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenIconButton6"
    }
}
