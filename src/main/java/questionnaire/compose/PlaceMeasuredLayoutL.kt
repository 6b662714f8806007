/*
 * Placement callback that passes the measured placeables to the Measurer's performLayout inside
 * the placement scope. The file-level suppressions let it reach constraint layout members that are
 * not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package questionnaire.compose

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

class PlaceMeasuredLayoutL(
  private val policy: Measurer,
  private val placeables: List<*>
) : Lambda<Unit>(1), (Placeable.PlacementScope) -> Unit {
  override operator fun invoke(placementScope: Placeable.PlacementScope) {
    with(policy) { placementScope.performLayout(placeables) }
  }
}
