package fiori.button.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * The label style of buttons: the theme's large label style.
 */
@Composable
fun defaultFont(): TextStyle = MaterialTheme.typography.labelLarge
