/*
 * Placement block built by AttachmentMeasurePolicy: in the placement phase it runs
 * helper.performLayout over the same measurables list that helper.performMeasure handled during
 * measuring.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.attachment

import androidx.constraintlayout.compose.Measurer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable

import kotlin.jvm.internal.Lambda

class LayoutMeasureLambda(
    private val helper: Measurer,
    private val measureScope: List<Measurable>
) : Lambda<Unit>(1), Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(layout: Placeable.PlacementScope) {
        with(helper) { layout.performLayout(measureScope) }
    }
}
