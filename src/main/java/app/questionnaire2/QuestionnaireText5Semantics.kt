package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Semantics block that applies "QuestionnaireScreenText5".
 */
internal object QuestionnaireText5Semantics : Function1<x_2, Unit> {
    /**
     * The same single instance is reused wherever this text is composed.
     */
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "QuestionnaireScreenText5")
    }
}
