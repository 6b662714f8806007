@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.picklist.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Block for placing children after measurement.
 * Called during the placement pass to position child elements.
 *
 * @param helper Layout helper that places the children
 * @param measurables Measured child elements
 */
internal fun PlaceChildrenBlock(
    helper: Measurer,
    measurables: List<Measurable>
): Placeable.PlacementScope.() -> Unit = {
    with(helper) { this.performLayout(measurables) }
}
