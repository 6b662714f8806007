package app.questionnaire.ui

import androidx.constraintlayout.compose.ConstrainScope

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object ParentTopLinkConstraint : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {

    /**
     * Links the element's top anchor to the parent's top anchor. The object holds no state, so one
     * instance serves every use.
     */
    fun linkTopToParent(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }

    override fun invoke(scope: ConstrainScope) {
        linkTopToParent(scope)
    }
}
