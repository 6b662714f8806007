package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope as e_2
import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2
import kotlin.jvm.internal.Lambda

/**
 * The reference is fixed at construction, and reference.bottom is read on each invocation.
 */
internal class ConstrainBelowCapturedE(
  private val reference: f_2
) : Lambda<Unit>(1), (e_2) -> Unit {
  override operator fun invoke(constrainAs: e_2) {
    constrainAs.top.linkTo(reference.bottom)
  }
}
