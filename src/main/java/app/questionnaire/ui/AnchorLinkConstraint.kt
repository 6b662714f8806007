/*
 * Constrains a layout child to sit directly below the anchor reference given at construction,
 * start-aligned with its parent; invoke forwards each ConstrainScope to linkToAnchors.
 */
package app.questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class AnchorLinkConstraint(
    private val anchor: ConstrainedLayoutReference
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    fun linkToAnchors(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(anchor.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }

    override fun invoke(scope: ConstrainScope) {
        linkToAnchors(scope)
    }
}
