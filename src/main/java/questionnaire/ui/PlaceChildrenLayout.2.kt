package questionnaire.ui

import h3.y_2
import j2.e0_2
import j2.t0_2

/**
 * Holds the measurables from the measure pass so that placement uses that same list.
 */
class PlaceChildrenLayout(private val constraints: y_2,private val measurables: List<e0_2>):Function1<t0_2.a_2, Unit>{
    override operator fun invoke(layout:t0_2.a_2){
        fun place(layout: t0_2.a_2) = with(constraints) {
            h(layout, measurables)
        }

        place(layout)
    }
}
