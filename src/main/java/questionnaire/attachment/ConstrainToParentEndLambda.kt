package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope as e_2

import kotlin.jvm.internal.Lambda

internal object ConstrainToParentEndLambda : Lambda<Unit>(1), Function1<e_2, Unit> {
    /**
     * Unlike the reference variants, the target comes from parent.top rather than a
     * passed ref.
     */
    override fun invoke(constrainAs: e_2) {
        // Link to the parent anchor
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
