/*
 * Exposes a shared instance whose content always returns one no-op composable kept in the
 * companion.
 */
package compose.singletons

import androidx.compose.runtime.Composable

class EmptyComposableHolder {

    val content: @Composable () -> Unit
        get() = Companion.content

    companion object {
        val instance = EmptyComposableHolder()
        val content: @Composable () -> Unit = {}
    }
}
