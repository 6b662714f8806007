package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Exact tag string; renaming it breaks anything matching on it.
 */
internal object QuestionnaireIconButton6Semantics :
    Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenIconButton6"
    }
}
