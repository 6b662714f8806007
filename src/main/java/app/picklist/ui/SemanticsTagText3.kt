package app.picklist.ui

import p2.v_2
import p2.x_2

internal object SemanticsTagText3 : Function1<x_2, Unit> {
    /**
     * Stateless singleton; each call passes this fixed label to v_2.L.
     */
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "MultiSelectPickListText3")
    }
}
