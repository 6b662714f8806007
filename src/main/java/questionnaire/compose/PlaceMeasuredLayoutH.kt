package questionnaire.compose

import h3.y_2
import j2.t0_2
import kotlin.jvm.internal.Lambda

/**
 * Keeps the policy and placeables from measurement, so placement uses exactly that list.
 */
class PlaceMeasuredLayoutH(
  private val policy: y_2,
  private val placeables: List<*>
) : Lambda<Unit>(1), (t0_2.a_2) -> Unit {
  override operator fun invoke(`$this$placeLayout`: t0_2.a_2) {
    policy.h(`$this$placeLayout`, placeables)
  }
}
