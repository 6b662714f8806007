/*
 * Reacts to focus changes on the postal code field. It records the focus flag, pushes the answer
 * for required items when focus leaves, runs the regex and address validations, and then stores
 * whether a zip code error remains. It writes focus through setPostalCodeFocused, which pairs with
 * the isPostalCodeFocused read in PostalCodeChangeHandler.
 */
package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.TextFieldValue
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire4.RepeatableAnswerManager
import kotlin.jvm.internal.Ref
import questionnaire.validation.AddressErrorValidationUtils

class FocusChangeHandler(
    private val isRequired: Boolean,
    private val item: AnswersItem,
    private val text: String,
    private val index: Ref.IntRef,
    private val depth: Ref.IntRef,
    private val itemsItem: ItemsItem,
    private val response: Response,
    private val viewModel: QuestionnaireViewModel,
    private val hasZipCodeError: Ref.BooleanRef,
    private val focusedState: MutableState<Boolean>,
    private val postalCodeState: MutableState<TextFieldValue>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        // Written first, so that later edits handled by PostalCodeChangeHandler over the same
        // state validate with the current focus flag.
        focusedState.setPostalCodeFocused(it.isFocused)
        // Runs only when a required field loses focus, and gaining focus pushes nothing. Index and
        // depth are read from their Ref holders at this moment, so values set after construction
        // are the ones used.
        if (isRequired && !it.isFocused) RepeatableAnswerManager.updateAnswer(
            item,
            text,
            index.element,
            depth.element,
            "",
            itemsItem
        )
        // Runs on both focus gain and loss with the new flag. It validates the text held in
        // postalCodeState, not the answer stored on item.
        AddressErrorValidationUtils.setInlineErrorValidationsForRegex(
            it.isFocused,
            itemsItem,
            response,
            postalCodeState.getPostalCode().text,
            item,
            "",
            0,
            item.errorResponse.itemId,
            isRequired,
            viewModel
        )
        // itemId must be set, or the !! throws NullPointerException. The answer count is a
        // snapshot of the flow's current value. The zip error flag below is computed after both
        // validations: a null addressError or a blank zipCodeIdError gives false.
        AddressErrorValidationUtils.validate(item.itemId!!, item, viewModel, viewModel.getAnswerCountFlow().value, isRequired)

        // Records whether the zip code currently has a validation error
        hasZipCodeError.element = item.errorResponse.addressError != null &&
            !item.errorResponse.addressError.zipCodeIdError.isNullOrBlank()
    }
}
