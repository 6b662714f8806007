package questionnaire.compose

import h3.e_2
import h3.f_2
import h3.v_2
import kotlin.jvm.internal.Lambda

/**
 * The reference is fixed at construction, and reference.b() is read on each invocation.
 */
internal class ConstrainBelowCapturedE(
  private val reference: f_2
) : Lambda<Unit>(1), (e_2) -> Unit {
  override operator fun invoke(constrainAs: e_2) {
    v_2.b(constrainAs.h(), reference.b())
  }
}
