/*
 * Renders one bank-account question as a composable. It first picks the answer behind the
 * question: for plain questions it is the response's answer at aIndex, and for repeatable ones it
 * comes from scanning the view model's repeatable answers for a matching item and selected
 * alternative. Before drawing, it registers client items with QuestionnaireHolder and, for
 * repeatable questions, copies a bank answer over from the view model's backup list. It then
 * stacks the label, the sub-items, the reference documents and the comments in a constraint
 * layout. Each sub-item is drawn by CallQuestionTypeViewsForComplexBankTypes with the chosen
 * answer and the indices found by the scan, so those indices must keep pointing into the same
 * repeatable list.
 */
package questionnaire.attachment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.compose.CallQuestionTypeViewsForComplexBankTypes
import app.questionnaire4.BankAccountAttributes
import app.questionnaire4.TextUtil
import questionnaire.attachment.ReferenceDocsComponent
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire5.QuestionnaireViewModel

@Composable
fun BankComponent(questions: ItemsItem,aIndex: Int, qResponse: Response, questionnaireViewModel: QuestionnaireViewModel, navHostController: NavHostController,isRepeatable: Boolean=false,repeatableQuestionId:String) {
    // These two indices locate the matched answer inside repeatableAnswersFlow and are handed on
    // to the child views and to RepeatableAnswerManager; they stay 0 when nothing matches.
    var repeatableIndex = 0
    var repeatableAnswersIndex = 0
    var repeatFound = false
    var clientItemsList: ItemsItem = ItemsItem()
    val answer  = if(isRepeatable) {
        var ans = AnswersItem()
        // The scan never stops early, so if several answers match, the last one in iteration order
        // sets the indices, clientItemsList and ans together. The map must hold an entry for
        // repeatableQuestionId.
        for ((repeatableItr, repeatableInstance) in questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!!.withIndex()) {
            for ((itr, ansInstance) in repeatableInstance.answers.withIndex()) {
                // The alternative is compared as text with the selected index, so a selected index
                // of 2 matches the alternative "2". It is only dereferenced once the item id has
                // already matched.
                if(ansInstance.itemId == questions.itemId && ansInstance.alternative!! == questionnaireViewModel.getSelectedIndex().toString()){
                    repeatableIndex = repeatableItr
                    repeatableAnswersIndex = itr
                    repeatFound = true
                    clientItemsList = questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableIndex].answers[repeatableAnswersIndex].clientItemsItem
                    ans = ansInstance
                }
            }
        }
        // When nothing matches, this is a fresh AnswersItem, which the fields below read, and
        // clientItemsList stays empty.
        ans
    } else {
        // For plain questions, answers must be non-null and must contain aIndex.
        qResponse.answers!![aIndex]
    }

    // These registrations run on every recomposition, before visibility is evaluated.
    if (!isRepeatable)QuestionnaireHolder.setClientItemsItem(questions, qResponse,aIndex)
    if(isRepeatable){
        QuestionnaireHolder.setClientItems(questions,answer)
        // When a match was found, this flags the AnswersItem object taken from the flow's own
        // list, not a copy.
        answer.isRepeatableClientConfigured=true
        answer.repetableParentQuestionId = repeatableQuestionId
    }

    if (isRepeatable) {
        if(questionnaireViewModel.getAnswersBackup().isNotEmpty()){
            for (item in questionnaireViewModel.getAnswersBackup()) {
                if (item.itemId == questions.itemId ) {
                    // A backup entry is applied only when its item id matches, its country is
                    // non-blank and its alternative is null. Every such entry is applied in turn,
                    // so the last one's bankAccountAnswer is the one that remains. With no match
                    // in the scan, this writes at indices 0 and 0.
                    if(!item.bankAccountAnswer.country.isNullOrBlank() && item.alternative == null){
                        answer.bankAccountAnswer=item.bankAccountAnswer
                        RepeatableAnswerManager.addBankAccountRepeatable(answer,repeatableQuestionId,repeatableIndex,repeatableAnswersIndex,"",questions)
                    }
                }
            }
        }
    }
    // The whole block, including its children, is hidden or shown based on the chosen answer.
    AnimatedVisibility(visible =  VisibilityConditionsUtil.evaluateAnswerVisibility(answer)) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(bottom = dimensionResource(id = R.dimen.dp_12))
        ) {
            // The four sections form a vertical chain: each links its top to the bottom of the one
            // before it.
            val (label, content, attachments, comment) = createRefs()

            Column(modifier = Modifier.constrainAs(label) {
                top.linkTo(parent.top)
            }) {
                // The label is HTML; required questions get a trailing asterisk
                TextUtil.showClickableUrlText(
                    "${questions.qualifiedNumber}  ${HtmlCompat.fromHtml("${questions.label}${if (questions.required == true) " *" else ""}", HtmlCompat.FROM_HTML_MODE_COMPACT)}",
                    questionnaireViewModel
                )
            }

            Column(modifier = Modifier.constrainAs(content) {
                top.linkTo(label.bottom)
            }) {
                // Repeatable questions prefer the client items of the matched answer
                val itemsList = if (isRepeatable) {
                    // Both branches cast items to ArrayList, so the list must actually be that
                    // type at runtime.
                    if (!clientItemsList.items.isNullOrEmpty()) {
                        clientItemsList.items as ArrayList<ItemsItem>
                    } else {
                        questions.items as ArrayList<ItemsItem>
                    }
                } else {
                    questions.items as ArrayList<ItemsItem>
                }
                for (ques in itemsList) {
                    Column(modifier = Modifier.fillMaxWidth().animateContentSize()) {
                        // The same answer is passed twice: once to getBankAccountValue to derive
                        // this sub-item's value, and once directly for the child to use.
                        CallQuestionTypeViewsForComplexBankTypes(
                            ques,
                            qResponse,
                            questionnaireViewModel,
                            navHostController,
                            questions.itemId,
                            BankAccountAttributes.getBankAccountValue(
                                ques.itemId!!,
                                if (isRepeatable) {
                                    // A matched answer is read from the flow again at render time,
                                    // at the same indices the scan settled on.
                                    if (repeatFound) questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableIndex].answers[repeatableAnswersIndex] else answer
                                } else {
                                    // Plain questions find their answer here by item id through
                                    // indexOfItem instead of reusing aIndex, so the two lookups
                                    // can differ if the answer list is out of order.
                                    qResponse.answers!![QuestionnaireHolder.indexOfItem(qResponse.answers as ArrayList<AnswersItem>, questions.itemId!!)]
                                }
                            ),
                            if (isRepeatable) {
                                if (repeatFound) questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableIndex].answers[repeatableAnswersIndex] else answer
                            } else {
                                qResponse.answers!![QuestionnaireHolder.indexOfItem(qResponse.answers as ArrayList<AnswersItem>, questions.itemId!!)]
                            },
                            questions,
                            isRepeatable,
                            repeatableQuestionId,
                            repeatableIndex,
                            repeatableAnswersIndex
                        )
                    }
                }
            }

            Column(modifier = Modifier.constrainAs(attachments) {
                top.linkTo(content.bottom)
            }) {
                // Reference documents appear only when the list is non-null and non-empty.
                if (!questions.referenceDocs.isNullOrEmpty()) {
                    ReferenceDocsComponent(
                        navHostController,
                        questions,
                        aIndex,
                        qResponse,
                        questionnaireViewModel,
                        isRepeatable,
                        repeatableQuestionId
                    )
                }
            }

            Column(modifier = Modifier.constrainAs(comment) {
                top.linkTo(attachments.bottom)
            }) {
                // Only an explicit true shows comments and attachments; null hides them.
                if (questions.allowAttachmentsAndComments == true) {
                    CommentAttachmentComponent(
                        navHostController,
                        questions,
                        aIndex,
                        qResponse,
                        questionnaireViewModel,
                        Modifier,
                        isRepeatable,
                        repeatableQuestionId
                    )
                }
            }
        }
    }
}
