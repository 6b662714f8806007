/*
 * Holds two empty content lambdas, one for ColumnScope and one for RowScope, and neither emits any
 * UI.
 */
package app.questionnaire2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object OverviewComposables {
    val scaffoldLambda: @Composable (ColumnScope.() -> Unit) = {
    }

    val bottomBarLambda: @Composable (RowScope.() -> Unit) = {
    }
}
