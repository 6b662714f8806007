package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Fixed tag; lookups by this exact text depend on it unchanged.
 */
internal object Text10Semantics : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        v_2
            .L(semantics, "QuestionnaireScreenText10")
    }
}
