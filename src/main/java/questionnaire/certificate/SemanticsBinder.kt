package questionnaire.certificate

import h3.y_2
import p2.x_2

class SemanticsBinder(private val measurer: y_2) : (x_2) -> Unit {

    override fun invoke(semantics: x_2) {
        // This uses the measurer shared with DateFieldMeasurePolicy.
        h3.b0_2.a(semantics, measurer)
    }
}
