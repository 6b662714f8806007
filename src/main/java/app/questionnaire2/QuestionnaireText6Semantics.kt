package app.questionnaire2

import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as x_2

/**
 * Semantics block that applies "QuestionnaireScreenText6".
 */
internal object QuestionnaireText6Semantics : Function1<x_2, Unit> {
    /**
     * A stateless object, so every use shares this one block.
     */
    override fun invoke(semantics: x_2) {
        semantics.testTag = "QuestionnaireScreenText6"
    }
}
