package questionnaire.compose.components

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import androidx.compose.runtime.MutableState as f1_2
import questionnaire.validation.AddressErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel
import androidx.compose.ui.text.input.TextFieldValue as k0_2
import kotlin.jvm.internal.Ref.BooleanRef as a0_2
import kotlin.jvm.internal.Ref.ObjectRef as e0_2

internal class StateSelectionHandler(
    private val maxLength: Int,
    private val holder: e0_2<k0_2>,
    private val answer: AnswersItem,
    private val shouldValidate: Boolean,
    private val viewModel: QuestionnaireViewModel,
    private val errorFlag: a0_2,
    private val stateState: f1_2<k0_2>
) : Function1<k0_2, Unit> {

    public override fun invoke(it: k0_2) {
        onStateChanged(it)
    }

    /**
     * Example: with maxLength 10, an 11-character entry keeps the previous value; exactly 10 is
     * accepted.
     */
    private fun onStateChanged(it: k0_2) {
        // Input longer than maxLength keeps the previously accepted value.
        stateState.value =
            if (it.text.length > maxLength) {
                holder.element
            } else {
                holder.element = it
                it
            }
        // Stores the displayed value's text in the answer; a null addressAnswer
        // throws.
        answer.addressAnswer!!.state = stateState.value.text
        AddressErrorValidationUtils.clearStateError(answer, shouldValidate, viewModel)
        // Recomputed after clearing, so the flag reflects any error left behind.
        errorFlag.element = (answer.errorResponse.addressError != null && answer.errorResponse.addressError.stateIdError?.takeUnless { it.isBlank() } != null)
    }
}
