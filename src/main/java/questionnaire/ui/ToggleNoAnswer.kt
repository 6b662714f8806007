/*
 * Click handler that records "false" for a yes/no item while it is checked and null once it is
 * unchecked. Nothing happens unless the item is enabled. Unlocked items are written through
 * QuestionnaireHolder.updateYesNoAnswer and locked ones through
 * RepeatableAnswerManager.updateRepeatableAnswer. Both paths then run markRequiredError and set
 * valueState to false.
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

class ToggleNoAnswer(private val enabled: Boolean, private val locked: Boolean, private val isChecked: MutableState<Boolean>,
                     private val isUnChecked: MutableState<Boolean>, private val item: ItemsItem,
                     private val response: Response, private val answer: AnswersItem,
                     private val newItemTag: String, private val newAttachmentList: Ref.ObjectRef<List<AttachmentsItem>>,
                     private val newResponseCommentList: Ref.ObjectRef<List<ResponseCommentsItem>>,
                     private val valueState: MutableState<Boolean>):Function0<Unit> {
    override fun invoke() {
        // isChecked is flipped before the value is chosen, so the value follows the new state:
        // going from unchecked to checked sends "false", and going from checked to unchecked sends
        // null.
        if (enabled && !locked) {
            isChecked.value = !isChecked.value
            isUnChecked.value = false
            // Needs a non-null item.itemId and response.answers as a list of AnswersItem, or this
            // call throws.
            QuestionnaireHolder.updateYesNoAnswer(
                item.itemId!!,
                if (isChecked.value) "false" else null,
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
                // The attachment and comment lists are read from their refs at click time, not
                // when the handler was built.
                RepeatableAnswerManager.updateRepeatableAnswer(
                    answer,
                    newItemTag,
                    newAttachmentList.element,
                    newResponseCommentList.element,
                    if (isChecked.value) "false" else null,
                    item
                )
            }
            markRequiredError(answer, item)
            valueState.value = false
        }
    }
}
