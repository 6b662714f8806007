/*
 * Shows the placeholder only while the field value is empty, and draws an empty Text when the
 * placeholder is null.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.material.Text

internal class PlaceholderContent(private val value: String,private val placeholderText:String?): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (value.isEmpty()) {
            Text(text = placeholderText ?: "")
        }
    }
}
