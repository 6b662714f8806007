package app.picklist.ui

import h3.e_2
import h3.f_2

/**
 * Constraint block linking an anchor of the constrained element
 * to an anchor of the given reference.
 */
internal fun AnchorTopConstraint(reference: f_2): e_2.() -> Unit = {
    h().b(reference.b())
}
