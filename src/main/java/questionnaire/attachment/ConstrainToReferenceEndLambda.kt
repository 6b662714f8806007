/*
 * Links the constrained element's top to ref.bottom, the same vertical link the Bottom variant
 * makes, and it sets no start or end anchor.
 */
package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.jvm.internal.Lambda

internal class ConstrainToReferenceEndLambda internal constructor(
    private val ref: ConstrainedLayoutReference
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // Link to the referenced anchor
        constrainAs.top.linkTo(ref.bottom)
    }
}
