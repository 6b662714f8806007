package questionnaire.compose.components

import kotlinx.coroutines.CoroutineScope

/**
 * Same empty body as ZipCodeValidityUpdate; the scope is ignored.
 */
internal class EmptyAddressCoroutine : suspend (CoroutineScope) -> Unit {

   // Launched effect that has nothing to do.
   override suspend fun invoke(scope: CoroutineScope) {
   }
}
