@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.picklist.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer

/**
 * Measure policy that measures the children through the layout helper
 * and places them with [PlaceChildrenBlock].
 */
internal fun ChildLayoutMeasurePolicy(
    inDecoupleMeasurePass: MutableState<*>,
    helper: Measurer,
    constraintSet: ConstraintSetForInlineDsl,
    optimizationLevel: Int,
    inPlacementPass: MutableState<*>
) = MeasurePolicy { measurables, constraints ->
    inDecoupleMeasurePass.value // model a read
    // The bare state reads above and below register measurement and layout as readers, so changing
    // either state re-runs this policy.
    val size = helper.performMeasure(
        constraints,
        layoutDirection,
        constraintSet,
        measurables,
        optimizationLevel
    )

    inPlacementPass.value // model a read
    val w = size.width
    val h = size.height

    layout(
        w,
        h,
        placementBlock = PlaceChildrenBlock(helper, measurables),
    )
}
