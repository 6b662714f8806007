package questionnaire.attachment

import androidx.constraintlayout.compose.ConstrainScope
import h3.f_2
import h3.v_2

/**
 * Links this element's h() to anchor.b() through v_2.b; no other constraint is set.
 */
internal class ConstrainAnchorLayout(
    private val anchor: f_2,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(
        constrainAs: ConstrainScope
    ) {
        v_2.b(constrainAs.h(), anchor.b())
    }

}
