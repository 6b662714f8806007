package questionnaire.attachment

import h3.y_2

import j2.e0_2
import j2.t0_2

import kotlin.jvm.internal.Lambda

/**
 * Deferred placement step. It must receive the same measurables list that AttachmentMeasurePolicy
 * measured.
 */
class LayoutMeasureLambda(
    private val helper: y_2,
    private val measureScope: List<e0_2>
) : Lambda<Unit>(1), Function1<t0_2.a_2, Unit> {
    override fun invoke(layout: t0_2.a_2) {
        helper.h(layout, measureScope)
    }
}
