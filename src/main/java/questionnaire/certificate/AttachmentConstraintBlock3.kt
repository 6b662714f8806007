package questionnaire.certificate

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.HorizontalAnchorable

/**
 * Makes the same linkTo call as the other two constraint blocks; only ref differs.
 */
class AttachmentConstraintBlock3(private val ref: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private val applyConstraints: ConstrainScope.() -> Unit = {
        top.linkTo(ref.bottom)
    }

    override fun invoke(scope: ConstrainScope) {
        applyConstraints(scope)
    }
}
