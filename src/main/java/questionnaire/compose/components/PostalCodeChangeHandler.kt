/*
 * Handles each edit of the postal code field. It stores the new value, copies its text into the
 * answer, pushes the answer for required items, and runs the regex validation with the focus flag
 * that FocusChangeHandler records. It then stores whether a zip code error remains. The
 * MutableState extensions at the end are the accessors both handlers use for the text and focus
 * states.
 */
package questionnaire.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire5.QuestionnaireViewModel
import kotlin.jvm.internal.Ref
import questionnaire.validation.AddressErrorValidationUtils

class PostalCodeChangeHandler(
    private val item: AnswersItem,
    private val isRequired: Boolean,
    private val text: String,
    private val index: Ref.IntRef,
    private val depth: Ref.IntRef,
    private val itemsItem: ItemsItem,
    private val response: Response,
    private val viewModel: QuestionnaireViewModel,
    private val hasZipCodeError: Ref.BooleanRef,
    private val postalCodeState: MutableState<TextFieldValue>,
    private val focusedState: MutableState<Boolean>
) : (TextFieldValue) -> Unit {
    /**
     * Order matters: the state is written before validation reads it back through getPostalCode,
     * and addressAnswer is set before updateAnswer receives item. addressAnswer must be non-null,
     * or the !! throws. For example, typing a fifth digit after 9410 stores 94105 in both places
     * before any check runs.
     */
    fun onPostalCodeChanged(it: TextFieldValue) {
        postalCodeState.setPostalCode(it)
        item.addressAnswer!!.postalCode = it.text
        // Unlike the focus handler, a required item is pushed on every edit, not only on blur.
        if (isRequired) RepeatableAnswerManager.updateAnswer(
            item,
            text,
            index.element,
            depth.element,
            "",
            itemsItem
        )
        AddressErrorValidationUtils.setInlineErrorValidationsForRegex(
            focusedState.isPostalCodeFocused(),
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

        // Records whether the zip code currently has a validation error
        hasZipCodeError.element = item.errorResponse.addressError != null &&
            !item.errorResponse.addressError.zipCodeIdError.isNullOrBlank()
    }

    /**
     * Lets the instance serve as a (TextFieldValue) -> Unit callback, delegating each value.
     */
    override fun invoke(fieldValue: TextFieldValue) {
        onPostalCodeChanged(fieldValue)
    }
}

/**
 * Writing the state value makes composables that read it recompose.
 */
internal fun MutableState<TextFieldValue>.setPostalCode(value: TextFieldValue) {
    this.value = value
}

internal fun MutableState<TextFieldValue>.getPostalCode(): TextFieldValue = value

internal fun MutableState<Boolean>.setPostalCodeFocused(focused: Boolean) {
    value = focused
}

internal fun MutableState<Boolean>.isPostalCodeFocused(): Boolean = value
