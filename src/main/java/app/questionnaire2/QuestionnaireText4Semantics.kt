package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Semantics block that applies "QuestionnaireScreenText4".
 */
internal object QuestionnaireText4Semantics : Function1<x_2, Unit> {
    /**
     * A stateless object, shared across every composition that uses it.
     */
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "QuestionnaireScreenText4")
    }
}
