package questionnaire.attachment

import kotlin.jvm.internal.Lambda
import p2.v_2
import p2.x_2

/**
 * Stateless singleton that passes the fixed label "AttachmentComponentText7" to every semantics
 * receiver it is given.
 */
internal object AttachmentSemanticsText7 : Lambda<Unit>(1), Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "AttachmentComponentText7") // Accessibility
    }
}
