package questionnaire.compose.components

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import f1.f1_2
import questionnaire.validation.AddressErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel
import x2.k0_2
import zm.a0_2
import zm.e0_2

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
            if (it.h().length > maxLength) {
                holder.b
            } else {
                holder.b = it
                it
            }
        // Stores it.h() in the answer even when the displayed value was kept; a null addressAnswer
        // throws.
        answer.addressAnswer!!.setState(it.h())
        AddressErrorValidationUtils.clearStateError(answer, shouldValidate, viewModel)
        // Recomputed after clearing, so the flag reflects any error left behind.
        errorFlag.b = (answer.errorResponse.addressError != null && answer.errorResponse.addressError.stateIdError?.takeUnless { sp.l_2.u(it) } != null)
    }
}
