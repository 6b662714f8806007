package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope

import kotlin.jvm.internal.Lambda

internal object ConstrainTopToParentTopLambda : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    /**
     * Unlike the reference variants, the target comes from parent.top rather than a
     * passed ref.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        // Link to the parent anchor
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
