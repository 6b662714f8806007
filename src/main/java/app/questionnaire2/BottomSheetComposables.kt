/*
 * Holds one shared ColumnScope content lambda that emits nothing when invoked, for use where
 * content is required.
 */
package app.questionnaire2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object BottomSheetComposables {
    val emptySheetContent: @Composable (ColumnScope.() -> Unit) = {
    }
}
