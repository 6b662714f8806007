package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.HorizontalAnchorable

/**
 * Both float arguments of the link are zero.
 */
internal object ConstrainAsLink : Function1<ConstrainScope, Unit> {
   override fun invoke(constrainAs: ConstrainScope) {
      constrainAs.top.linkTo(constrainAs.parent.top)
   }
}
