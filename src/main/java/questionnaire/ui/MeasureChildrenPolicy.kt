@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.ui

import androidx.compose.ui.unit.Constraints
import androidx.compose.runtime.MutableState as f1_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl as o_2
import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Measurable as e0_2
import androidx.compose.ui.layout.MeasurePolicy as f0_2
import androidx.compose.ui.layout.MeasureResult as g0_2
import androidx.compose.ui.layout.MeasureScope as h0_2

/**
 * Measures and then places the children using one shared constraints object.
 */
class MeasureChildrenPolicy(private val firstState: f1_2<*>,private val constraints: y_2,
                            private val state: o_2,private val optimizationLevel:Int, private val secondState: f1_2<*>):f0_2{
    override fun h0_2.measure(measurables: List<e0_2>, constraints2: Constraints): g0_2 {
        firstState.value
        // The width and height of the layout are both taken from this single packed size value.
        val layoutSize = this@MeasureChildrenPolicy.constraints.performMeasure(
            constraints2,
            layoutDirection,
            state,
            measurables,
            optimizationLevel
        )
        //Unused dummy reads
        secondState.value

        // Placement gets the same constraints and measurables as measurement, so both passes work
        // on one list of children.
        return layout(layoutSize.width, layoutSize.height, placementBlock = PlaceChildrenLayout(this@MeasureChildrenPolicy.constraints, measurables))

    }
}
