package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

import kotlin.jvm.internal.Lambda

/**
 * Body is identical to the Start and End variants; only the ref passed in differs.
 */
internal class ConstrainToReferenceBottomLambda internal constructor(
    private val ref: f_2
) : Lambda<Unit>(1), Function1<e_2, Unit> {
    override fun invoke(constrainAs: e_2) {
        // Link to the referenced anchor
        constrainAs.top.linkTo(ref.bottom)
    }
}
