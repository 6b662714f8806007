/*
 * Text-change handler for the state field. It caps input at maxLength, copies the accepted text
 * into the answer's address state, clears the state error and recomputes errorFlag. holder keeps
 * the last accepted TextFieldValue between calls, and stateState holds what the field shows.
 */
package questionnaire.compose.components

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import androidx.compose.runtime.MutableState
import questionnaire.validation.AddressErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class StateSelectionHandler(
    private val maxLength: Int,
    private val holder: ObjectRef<TextFieldValue>,
    private val answer: AnswersItem,
    private val shouldValidate: Boolean,
    private val viewModel: QuestionnaireViewModel,
    private val errorFlag: BooleanRef,
    private val stateState: MutableState<TextFieldValue>
) : Function1<TextFieldValue, Unit> {

    public override fun invoke(it: TextFieldValue) {
        onStateChanged(it)
    }

    private fun onStateChanged(it: TextFieldValue) {
        // Input longer than maxLength keeps the previously accepted value.
        stateState.value =
            if (it.text.length > maxLength) {
                // Example: with maxLength 2 and holder "CA", the input "CAL" (3 > 2) shows "CA"
                // again and holder is unchanged; with maxLength 0, only empty text is accepted.
                holder.element
            } else {
                holder.element = it
                it
            }
        // Stores the displayed value's text in the answer; a null addressAnswer
        // throws.
        answer.addressAnswer!!.state = stateState.value.text
        AddressErrorValidationUtils.clearStateError(answer, shouldValidate, viewModel)
        // Computed after clearStateError, so it is true only if a non-blank stateIdError is still
        // present; a blank or null stateIdError gives false.
        errorFlag.element = (answer.errorResponse.addressError != null && answer.errorResponse.addressError.stateIdError?.takeUnless { it.isBlank() } != null)
    }
}
