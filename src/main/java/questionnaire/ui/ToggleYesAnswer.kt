/*
 * Mirrors ToggleNoAnswer but stores "true": when enabled, a click flips isChecked, forces
 * isUnChecked to false, and saves "true" if now checked or null if not. The locked flag picks the
 * store: RepeatableAnswerManager.updateRepeatableAnswer for locked items and
 * QuestionnaireHolder.updateYesNoAnswer otherwise. markRequiredError and valueState = false follow
 * either way.
 */
package questionnaire.ui

import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ResponseCommentsItem
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class ToggleYesAnswer(private val enabled: Boolean, private val locked: Boolean, private val isChecked: MutableState<Boolean>,
                      private val isUnChecked: MutableState<Boolean>, private val item: ItemsItem,
                      private val response: Response, private val answer: AnswersItem,
                      private val newItemTag: String, private val newAttachmentList: Ref.ObjectRef<List<AttachmentsItem>>,
                      private val newResponseCommentList: Ref.ObjectRef<List<ResponseCommentsItem>>,
                      private val valueState: MutableState<Boolean>):Function0<Unit> {
    override fun invoke() {
        // Example: with isChecked false, a click sets it true and stores "true"; a second click
        // sets it false and stores null.
        if (enabled && !locked) {
            isChecked.value = !isChecked.value
            isUnChecked.value = false
            // item.itemId!! and the cast of response.answers throw if the id is null or the
            // answers are missing.
            QuestionnaireHolder.updateYesNoAnswer(
                item.itemId!!,
                if (isChecked.value) "true" else null,
                response.answers as List<AnswersItem>,
                null,
                false
            )
            markRequiredError(answer, item)
            valueState.value = false
        } else if (enabled && locked) {
            isChecked.value = !isChecked.value
            isUnChecked.value = false
            if (locked) {
                // Passes the current .element of both Ref holders, so lists replaced after
                // construction are still picked up.
                RepeatableAnswerManager.updateRepeatableAnswer(
                    answer,
                    newItemTag,
                    newAttachmentList.element,
                    newResponseCommentList.element,
                    if (isChecked.value) "true" else null,
                    item
                )
            }
            markRequiredError(answer, item)
            valueState.value = false
        }
    }
}
