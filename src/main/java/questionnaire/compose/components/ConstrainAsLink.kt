package questionnaire.compose.components

import h3.e_2
import h3.v_2

/**
 * Both float arguments passed to v_2.b are zero.
 */
internal object ConstrainAsLink : Function1<e_2, Unit> {
   override fun invoke(constrainAs: e_2) {
      v_2.b(constrainAs.h(), constrainAs.f().e(), 0.0f, 0.0f, 6, null)
   }
}
