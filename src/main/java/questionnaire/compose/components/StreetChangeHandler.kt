/*
 * Handles text changes in the street field. It stores the new value in Compose state, copies its
 * text into the answer's street, and runs street validation again.
 */
package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import app.questionnaire5.QuestionnaireViewModel

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

import questionnaire.validation.AddressErrorValidationUtils

internal class StreetChangeHandler(
   private val answer: AnswersItem,
   private val shouldValidate: Boolean,
   private val viewModel: QuestionnaireViewModel,
   private val streetState: MutableState<TextFieldValue>
) : Function1<TextFieldValue, Unit> {

   override fun invoke(it: TextFieldValue) {
      setStreet(streetState, it)
      val addressAnswer = answer.addressAnswer
      // Needs non-null addressAnswer and itemId, or the !! throws. Unlike CityChangeHandler, it
      // does not update an error flag.
      addressAnswer!!.street = it.text
      AddressErrorValidationUtils.validateStreet(answer.clientItemsItem, answer, shouldValidate, viewModel, answer.clientItemsItem.itemId!!)
   }
}

private fun setStreet(state: MutableState<TextFieldValue>, value: TextFieldValue) {
   state.value = value
}
