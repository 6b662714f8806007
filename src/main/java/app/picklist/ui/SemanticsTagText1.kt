package app.picklist.ui

import p2.v_2
import p2.x_2

/**
 * Stateless singleton; every call passes the fixed label below to v_2.L.
 */
internal object SemanticsTagText1 : Function1<x_2, Unit> {
    override fun invoke(semantics: x_2) {
        v_2.L(semantics, "MultiSelectPickListText1")
    }
}
