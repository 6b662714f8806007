package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Tag text must stay exactly as written for lookups by this string.
 */
internal object IconButton5Semantics : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenIconButton5"
    }
}
