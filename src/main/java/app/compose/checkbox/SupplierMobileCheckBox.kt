/*
 * Draws a 16 dp square toggle inside a bordered, rounded surface. It keeps its own checked flag in
 * Compose state, flips the flag on each tap and reports the new value through checkBoxToggle. A
 * check icon is drawn only while the flag is set.
 */
package app.compose.checkbox

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

@Composable
fun SupplierMobileCheckBox(modifier: Modifier? = null,
                           checked: Boolean = false,
                           checkBoxToggle: (checked: Boolean) -> Unit) {
    // The flag is seeded from checked only on first composition; remember has no key, so a later
    // checked value from the caller does not reset it.
    var isChecked by remember {
        mutableStateOf(checked)
    }
    Surface(
            modifier = modifier ?: Modifier,
            shape = RoundedCornerShape(3.dp),
            color = AppTheme.colors.background,
            border = BorderStroke(1.dp, AppTheme.colors.primary),
            elevation = 0.dp
    ) {
        Box(modifier = Modifier
                .background(AppTheme.colors.background)
                .clickable {
                    // The state is flipped before the callback, so the caller receives the new
                    // value; for example, tapping an unchecked box passes true.
                    isChecked = !isChecked
                    checkBoxToggle(isChecked)
                }
                .size(16.dp),
                contentAlignment = Alignment.Center
        ) {
            if (isChecked) {
                Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = "",
                        tint = AppTheme.colors.primary
                )
            }
        }
    }
}
