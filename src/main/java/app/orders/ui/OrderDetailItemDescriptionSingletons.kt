/*
 * Holds one shared, empty app bar lambda for the order detail item description screen.
 */
package app.orders.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object OrderDetailItemDescriptionSingletons {
    // App bar content; intentionally empty.
    val appBarLambda: @Composable RowScope.() -> Unit = {}
}
