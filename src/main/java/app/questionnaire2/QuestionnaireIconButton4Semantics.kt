package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Fixed tag string; anything matching it by exact text breaks if renamed.
 */
internal object QuestionnaireIconButton4Semantics : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenIconButton4"
    }
}
