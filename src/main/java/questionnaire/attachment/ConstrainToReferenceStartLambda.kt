package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

import kotlin.jvm.internal.Lambda

/**
 * Pairs constrainAs.top with ref.bottom. The End and Bottom reference lambdas share this exact body.
 */
internal class ConstrainToReferenceStartLambda internal constructor(
    private val ref: f_2
) : Lambda<Unit>(1), Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        // Link to the referenced anchor
        constrainAs.top.linkTo(ref.bottom)
    }
}
