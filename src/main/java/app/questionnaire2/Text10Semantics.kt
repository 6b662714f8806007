package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Fixed tag; lookups by this exact text depend on it unchanged.
 */
internal object Text10Semantics : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenText10"
    }
}
