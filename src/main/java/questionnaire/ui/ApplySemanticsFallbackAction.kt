package questionnaire.ui

import h3.y_2
import p2.x_2

class ApplySemanticsFallbackAction(
    private val measurer: y_2
) : (x_2) -> Unit {

    override fun invoke(semantics: x_2) {
        // Keeps no state besides measurer, which every call passes unchanged.
        h3.b0_2.a(semantics, measurer)
    }
}
