package app.questionnaire.ui

import h3.ConstrainScope
import h3.ConstrainedLayoutReference

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class AnchorLinkConstraint(
    private val anchor: ConstrainedLayoutReference
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    /**
     * Places the element against the given anchor reference and the parent. Both links are applied
     * on every invocation.
     */
    fun linkToAnchors(constrainAs: ConstrainScope) {
        constrainAs.h().linkTo(anchor.b())
        constrainAs.a().linkTo(constrainAs.parent.d())
    }

    override fun invoke(p1: ConstrainScope) {
        linkToAnchors(p1)
    }
}
