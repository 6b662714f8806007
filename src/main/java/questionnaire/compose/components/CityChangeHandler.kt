/*
 * Handles text changes in the city field. It puts the typed value into Compose state, copies the
 * text into the answer's address, runs city validation, and then reports through a shared boolean
 * box whether a city error remains.
 */
package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import app.questionnaire5.QuestionnaireViewModel

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

import kotlin.jvm.internal.Ref

import questionnaire.validation.AddressErrorValidationUtils

internal class CityChangeHandler(
   private val answer: AnswersItem,
   private val shouldValidate: Boolean,
   private val viewModel: QuestionnaireViewModel,
   private val cityErrorFlag: Ref.BooleanRef,
   private val cityState: MutableState<TextFieldValue>
) : Function1<TextFieldValue, Unit> {

   override fun invoke(it: TextFieldValue) {
      setCity(cityState, it)
      val addressAnswer = answer.addressAnswer
      // addressAnswer and clientItemsItem.itemId must both be non-null here, or the !! throws
      // NullPointerException.
      addressAnswer!!.city = it.text
      AddressErrorValidationUtils.validateCity(answer.clientItemsItem, answer, shouldValidate, viewModel, answer.clientItemsItem.itemId!!)
      val addressError = answer.errorResponse.addressError
      // This is read only after validation, so the flag matches the new text. A null address
      // error, or a null or blank message, leaves it false.
      var hasCityError = false
      if (addressError != null) {
         val cityIdError = answer.errorResponse.addressError.cityIdError
         if (!cityIdError.isNullOrBlank()) {
            hasCityError = true
         }
      }
      cityErrorFlag.element = hasCityError
   }
}

/**
 * Writing to state.value makes Compose recompose anything that reads this state, so the field
 * shows the new value.
 */
private fun setCity(state: MutableState<TextFieldValue>, value: TextFieldValue) {
   state.value = value
}
