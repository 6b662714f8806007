package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Semantics block that applies "QuestionnaireScreenText4".
 */
internal object QuestionnaireText4Semantics : Function1<x_2, Unit> {
    /**
     * A stateless object, shared across every composition that uses it.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenText4"
    }
}
