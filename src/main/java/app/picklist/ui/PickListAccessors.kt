package app.picklist.ui

import androidx.compose.runtime.MutableState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import questionnaire.validation.QuestionnaireValidations

/* The validation checks, reached through the name the pick lists use */
internal val QuestionnaireValidations.Companion.validator: QuestionnaireValidations.Companion
    get() = this

internal fun AnswersItem.setMultiValueAnswer(values: List<String>) {
    multiValueAnswer = values
}

/* Writes a text state from the formatting callbacks */
internal object TextStateAccessor {
    fun <T> set(state: MutableState<T>, value: T) {
        state.value = value
    }
}
