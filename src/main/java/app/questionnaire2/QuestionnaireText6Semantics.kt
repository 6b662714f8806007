package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Semantics block that applies "QuestionnaireScreenText6".
 */
internal object QuestionnaireText6Semantics : Function1<x_2, Unit> {
    /**
     * A stateless object, so every use shares this one block.
     */
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "QuestionnaireScreenText6")
    }
}
