package app.picklist.ui

import p2.v_2
import p2.x_2

internal object SemanticsTagTextButton1 : Function1<x_2, Unit> {
    /**
     * Stateless singleton; every call passes this fixed label to v_2.L.
     */
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "MultiSelectPickListTextButton1")
    }
}
