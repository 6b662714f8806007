/*
 * Measure policy that hands layout of all children to a Measurer. performMeasure receives the
 * incoming constraints, the layout direction, the inline constraint set and the optimization
 * level, and returns the size this layout reports. Placement goes to PlaceChildrenLayout with the
 * same Measurer and child list, so measuring and placing share one Measurer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

class MeasureChildrenPolicy(private val firstState: MutableState<*>,private val constraints: Measurer,
                            private val state: ConstraintSetForInlineDsl,private val optimizationLevel:Int, private val secondState: MutableState<*>):MeasurePolicy{
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints2: Constraints): MeasureResult {
        // Reading firstState inside measure makes any change to it trigger a new measure pass.
        firstState.value
        val layoutSize = this@MeasureChildrenPolicy.constraints.performMeasure(
            constraints2,
            layoutDirection,
            state,
            measurables,
            optimizationLevel
        )
        //Unused dummy reads
        secondState.value

        return layout(layoutSize.width, layoutSize.height, placementBlock = PlaceChildrenLayout(this@MeasureChildrenPolicy.constraints, measurables))

    }
}
