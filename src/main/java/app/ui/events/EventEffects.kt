/*
 * Runs action once for each triggered event, then calls onConsumed so the caller can replace the
 * event with a consumed one.
 */
package app.ui.events

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun <T> EventEffect(
    event: Event<T>,
    onConsumed: () -> Unit,
    action: suspend (T) -> Unit
) {
    LaunchedEffect(key1 = event, key2 = onConsumed) {
        if (event is TriggeredEvent) {
            action(event.content)
            onConsumed()
        }
    }
}
