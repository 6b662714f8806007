package questionnaire.compose

import h3.e_2
import h3.v_2
import kotlin.jvm.internal.Lambda

/**
 * Holds no state, so one shared instance serves every call site.
 */
internal object ConstrainToParentI : Lambda<Unit>(1), (e_2) -> Unit {
  override operator fun invoke(constrainAs: e_2) {
    v_2.b(constrainAs.h(), constrainAs.f().e())
  }
}
