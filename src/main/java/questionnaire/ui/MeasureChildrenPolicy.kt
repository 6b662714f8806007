package questionnaire.ui

import f1.f1_2
import h3.o_2
import h3.y_2
import j2.e0_2
import j2.f0_2
import j2.g0_2
import j2.h0_2

/**
 * Measures and then places the children using one shared constraints object.
 */
class MeasureChildrenPolicy(private val firstState: f1_2<*>,private val constraints: y_2,
                            private val state: o_2,private val optimizationLevel:Int, private val secondState: f1_2<*>):f0_2{
    override fun d(scope: h0_2, measurables: List<e0_2>, constraints2: Long): g0_2{
        firstState.value
        // The width and height of the layout are both taken from this single packed size value.
        val layoutSize = this.constraints.i(
            constraints2,
            scope.getLayoutDirection(),
            state,
            measurables,
            optimizationLevel
        )
        //Unused dummy reads
        secondState.value

        // Placement gets the same constraints and measurables as measurement, so both passes work
        // on one list of children.
        return h0_2.l1(
            scope,
            f3.o_2.g(layoutSize),
            f3.o_2.f(layoutSize),
            null,
            PlaceChildrenLayout(this.constraints, measurables),
            4,
            null
        )

    }
}
