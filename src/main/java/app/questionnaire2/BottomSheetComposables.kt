package app.questionnaire2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object BottomSheetComposables {
    /**
     * Empty content slot; draws nothing in the ColumnScope it receives.
     */
    val lambda1: @Composable (ColumnScope.() -> Unit) = {
    }
}
