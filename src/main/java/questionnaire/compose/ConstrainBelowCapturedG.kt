package questionnaire.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.jvm.internal.Lambda

/**
 * The reference is fixed at construction, and reference.bottom is read on each invocation.
 */
internal class ConstrainBelowCapturedG(
  private val reference: ConstrainedLayoutReference
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
  override operator fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(reference.bottom)
  }
}
