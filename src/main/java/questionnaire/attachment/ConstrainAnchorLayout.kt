package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.HorizontalAnchorable

/**
 * Links this element's top to anchor.bottom; no other constraint is set.
 */
internal class ConstrainAnchorLayout(
    private val anchor: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        constrainAs.top.linkTo(anchor.bottom)
    }

}
