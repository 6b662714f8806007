package app.questionnaire2

import p2.v_2
import p2.x_2

/**
 * Fixed tag string; anything matching it by exact text breaks if renamed.
 */
internal object IconButton4Semantics : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        v_2
            .L(semantics, "QuestionnaireScreenIconButton4")
    }
}
