package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Semantics block for the submitted message text.
 */
internal object QuestionnaireText8Semantics : Function1<x_2, Unit> {
    /**
     * A stateless object, so the same block is reused on each recomposition.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenText8"
    }
}
