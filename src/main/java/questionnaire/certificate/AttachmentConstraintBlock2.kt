package questionnaire.certificate

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2
import androidx.constraintlayout.compose.HorizontalAnchorable as v_2

/**
 * Makes the same linkTo call as the other two constraint blocks; only ref differs.
 */
class AttachmentConstraintBlock2(private val ref: f_2) : (e_2) -> Unit {
    private val applyConstraints: e_2.() -> Unit = {
        top.linkTo(ref.bottom)
    }

    override fun invoke(scope: e_2) {
        applyConstraints(scope)
    }
}
