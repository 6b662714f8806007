package questionnaire.ui

import p2.v_2
import p2.x_2

/**
 * Stateless object, so every caller shares this one instance.
 */
internal object PickListTagSemantics : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "DataPickerSingleselectOtherPickListText5")
    }
}
