package questionnaire.certificate

import h3.b0_2
import h3.y_2
import p2.x_2

/**
 * Passes each receiver to b0_2.a along with the helper given at construction.
 */
class AttachmentSemanticsBlock(private val helper: y_2) : (x_2) -> Unit {
    private val semantics: x_2.() -> Unit = {
        b0_2.a(this, helper)
    }

    override fun invoke(receiver: x_2) {
        semantics(receiver)
    }
}
