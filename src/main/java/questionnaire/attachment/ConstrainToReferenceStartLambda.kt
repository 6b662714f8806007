package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.jvm.internal.Lambda

/**
 * Pairs constrainAs.top with ref.bottom. The End and Bottom reference lambdas share this exact body.
 */
internal class ConstrainToReferenceStartLambda internal constructor(
    private val ref: ConstrainedLayoutReference
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // Link to the referenced anchor
        constrainAs.top.linkTo(ref.bottom)
    }
}
