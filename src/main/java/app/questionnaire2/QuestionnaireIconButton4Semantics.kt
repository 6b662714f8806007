/*
 * A reusable semantics block that can be passed where a modifier's semantics lambda goes, and only
 * sets a test tag.
 */
package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object QuestionnaireIconButton4Semantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.testTag = "QuestionnaireScreenIconButton4"
    }
}
