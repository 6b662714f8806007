/*
 * Measures and places the certificate field's children by handing both steps to a constraint
 * layout Measurer. measure solves the constraints for the incoming size limits and reports the
 * resulting width and height, and LayoutBlock later positions the same measurables through that
 * measurer. Because the policy reads textState and versionState, a change to either re-runs this
 * measurement. The suppressions let the file use Measurer and ConstraintSetForInlineDsl, which the
 * library keeps non-public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.certificate

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

class CertificateMeasurePolicy(
    private val textState: MutableState<*>,
    private val measurer: Measurer,
    private val optimizer: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val versionState: MutableState<*>
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // Reading the states makes this measurement observe their changes
        textState.value
        val layoutSize = measurer.performMeasure(
            constraints,
            layoutDirection,
            optimizer,
            measurables,
            optimizationLevel
        )
        versionState.value
        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = LayoutBlock(measurer, measurables)
        )
    }

    class LayoutBlock(
        private val measurer: Measurer,
        private val measurables: List<Measurable>
    ) : (Placeable.PlacementScope) -> Unit {
        override fun invoke(placementScope: Placeable.PlacementScope) {
            placeChildren(placementScope)
        }

        /**
         * Uses the measurer that produced layoutSize, so the children are placed at the positions
         * solved in measure.
         */
        fun placeChildren(layout: Placeable.PlacementScope) {
            with(measurer) {
                layout.performLayout(measurables)
            }
        }
    }
}
