@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import androidx.constraintlayout.compose.Measurer as y_2

import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.Placeable as t0_2

import kotlin.jvm.internal.Lambda

/**
 * Deferred placement step. It must receive the same measurables list that AttachmentMeasurePolicy
 * measured.
 */
class LayoutMeasureLambda(
    private val helper: y_2,
    private val measureScope: List<e0_2>
) : Lambda<Unit>(1), Function1<t0_2.PlacementScope, Unit> {
    override fun invoke(layout: t0_2.PlacementScope) {
        with(helper) { layout.performLayout(measureScope) }
    }
}
