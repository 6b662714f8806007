package questionnaire.compose.components

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.HorizontalAnchorable as v_2

/**
 * Both float arguments of the link are zero.
 */
internal object ConstrainAsLink : Function1<e_2, Unit> {
   override fun invoke(constrainAs: e_2) {
      constrainAs.top.linkTo(constrainAs.parent.top)
   }
}
