@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose

import androidx.constraintlayout.compose.Measurer as y_2
import androidx.compose.ui.layout.Placeable as t0_2
import kotlin.jvm.internal.Lambda

/**
 * Keeps the policy and placeables from measurement, so placement uses exactly that list.
 */
class PlaceMeasuredLayoutL(
  private val policy: y_2,
  private val placeables: List<*>
) : Lambda<Unit>(1), (t0_2.PlacementScope) -> Unit {
  override operator fun invoke(`$this$placeLayout`: t0_2.PlacementScope) {
    with(policy) { `$this$placeLayout`.performLayout(placeables) }
  }
}
