package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope as e_2
import kotlin.jvm.internal.Lambda

/**
 * Holds no state, so one shared instance serves every call site.
 */
internal object ConstrainToParentI : Lambda<Unit>(1), (e_2) -> Unit {
  override operator fun invoke(constrainAs: e_2) {
    constrainAs.top.linkTo(constrainAs.parent.top)
  }
}
