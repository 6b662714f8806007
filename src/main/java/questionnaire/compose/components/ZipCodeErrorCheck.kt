/*
 * Suspending block that recomputes a shared boolean flag from the answer's zip code error. It
 * never suspends and changes nothing except the flag.
 */
package questionnaire.compose.components

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class ZipCodeErrorCheck(
   private val flag: Ref.BooleanRef,
   private val answer: AnswersItem
) : suspend (CoroutineScope) -> Unit {

   // Raises the flag only when the answer carries a non-blank zip code error.
   override suspend fun invoke(scope: CoroutineScope) {
      val addressError = answer.errorResponse.addressError
      var hasZipCodeError = false
      if (addressError != null) {
         val zipCodeIdError = answer.errorResponse.addressError.zipCodeIdError
         if (!zipCodeIdError.isNullOrBlank()) {
            hasZipCodeError = true
         }
      }
      // The flag is set on every run, so a true left by an earlier error goes back to false once
      // the message is gone.
      flag.element = hasZipCodeError
   }
}
