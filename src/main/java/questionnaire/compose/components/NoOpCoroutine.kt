package questionnaire.compose.components

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that does nothing
 */
class NoOpCoroutine : suspend (CoroutineScope) -> Unit {
    /**
     * Empty body, so launching it completes at once with no effect.
     */
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
