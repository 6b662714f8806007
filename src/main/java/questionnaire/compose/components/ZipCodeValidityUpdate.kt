package questionnaire.compose.components

import kotlinx.coroutines.CoroutineScope

/**
 * The scope is ignored, so running this block has no effect.
 */
internal class ZipCodeValidityUpdate : suspend (CoroutineScope) -> Unit {

   // Launched effect that has nothing to do.
   override suspend fun invoke(scope: CoroutineScope) {
   }
}
