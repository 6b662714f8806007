/*
 * Focus-change callback for a city field. When focus leaves, it can write the captured text into
 * the repeatable answer and then runs city validation. Every captured value is fixed at
 * construction except the two IntRef holders, whose element is read only when the callback fires.
 */
package questionnaire.compose.components

import app.questionnaire4.RepeatableAnswerManager
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import androidx.compose.ui.focus.FocusState
import questionnaire.validation.AddressErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel
import kotlin.jvm.internal.Ref.IntRef

internal class ItemCityCommitter(
    private val shouldSave: Boolean,
    private val answer: AnswersItem,
    private val text: String,
    private val firstRef: IntRef,
    private val secondRef: IntRef,
    private val item: ItemsItem,
    private val viewModel: QuestionnaireViewModel
) : Function1<FocusState, Unit> {

    override fun invoke(it: FocusState) {

        // Acts only when isFocused is false; otherwise nothing is saved or validated.
        if (!it.isFocused) {

            // shouldSave controls only the write; validateCity still runs and receives shouldSave.
            if (shouldSave) {
                RepeatableAnswerManager.updateRepeatableAnswer(
                    answer,
                    text,
                    firstRef.element,
                    secondRef.element, String(), item
                )
            }

            // item.itemId!! throws if itemId is null, after any write above has already happened.
            AddressErrorValidationUtils.validateCity(
                item,
                answer,
                shouldSave,
                viewModel,
                item.itemId!!
            )
        }

    }
}
