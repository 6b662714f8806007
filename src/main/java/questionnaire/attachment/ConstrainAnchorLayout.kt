package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2
import androidx.constraintlayout.compose.HorizontalAnchorable as v_2

/**
 * Links this element's top to anchor.bottom; no other constraint is set.
 */
internal class ConstrainAnchorLayout(
    private val anchor: f_2,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.top.linkTo(anchor.bottom)
    }

}
