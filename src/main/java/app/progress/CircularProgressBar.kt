/*
 * Shows a full-screen loading indicator: a Column filling all available width and height on the
 * theme background, with a circular indicator in the theme primary colour.
 */
package app.progress

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme.AppTheme

@Composable
fun CircularProgressBar() {
    // Arrangement.Center centres the child vertically, while the child's own align modifier
    // centres it horizontally.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Center
    ) {
        // No progress value is passed, so the indicator is indeterminate and spins continuously.
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = AppTheme.colors.primary,
            strokeWidth = ProgressIndicatorDefaults.StrokeWidth
        )
    }
}
