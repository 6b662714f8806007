package app.picklist.ui

import h3.e_2
import h3.f_2

/**
 * Constraint block identical to AnchorTopConstraint.
 */
internal fun AnchorTopConstraintCopy(reference: f_2): e_2.() -> Unit = {
    h().b(reference.b())
}
