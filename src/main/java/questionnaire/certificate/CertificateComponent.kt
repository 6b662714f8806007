/*
 * Renders one certificate question and its child items as a composable. It first resolves the
 * answer record to show. For a non-repeatable question that record is taken from the response by
 * position. For a repeatable one, the view model's repeatable answers are scanned for the selected
 * repetition. Client items are then registered on that answer and its visibility conditions are
 * evaluated. Inside an animated block the numbered label sits above a column with one nested view
 * per child item, each fed from the same resolved answer. The scan must run first, because the
 * child views read the repetition and answer positions it records.
 */
package questionnaire.certificate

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
import questionnaire.compose.CallQuestionTypeViewsForComplexCertificateTypes
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire4.CertificateAttributes
import app.questionnaire4.TextUtil
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.VisibilityConditionsUtil

/**
 * aIndex is read only when isRepeatable is false. When isRepeatable is true, repeatableQuestionId
 * must be a key in repeatableAnswersFlow, or the !! lookup throws.
 */
@Composable
fun CertificateComponent(
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController,
    isRepeatable: Boolean = false,
    repeatableQuestionId : String
) {
   // If the question is not repeatable or no answer matches, these stay 0, 0 and false, and are
   // passed unchanged to every child view.
   var repeatableIndex = 0
   var index = 0
   var repeatFound = false

   // Stays a blank ItemsItem unless the scan below finds a match.
   var clientItemsItem = ItemsItem()
    var item: AnswersItem
    if(isRepeatable){
        item = AnswersItem()
        // Find this question's answer within the currently selected repetition
        questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!!.forEachIndexed { repeatableIndex1, repeatableAnswer ->
            repeatableAnswer.answers.forEachIndexed { answerIndex1, answer ->
                if(answer.itemId == questions.itemId && answer.alternative!! == questionnaireViewModel.getSelectedIndex().toString()){
                    // No break follows a match, so a later matching answer overwrites an earlier
                    // one and the last match in the list wins. If nothing matches, item stays the
                    // blank AnswersItem, and the lookups below read it.
                    repeatableIndex = repeatableIndex1
                    index = answerIndex1
                    repeatFound = true
                    // Reads the element the loop is visiting, so this is the matched answer's
                    // clientItemsItem; a null there throws.
                    clientItemsItem = questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableIndex]!!.answers[index!!].clientItemsItem!!
                    item = answer
                }
            }
        }
    }
    else
    {
      // The answer is taken by position, so aIndex must lie within qResponse.answers.
      item = qResponse.answers!![aIndex!!]
    }


       // Only the non-repeatable path writes client items through aIndex. The repeatable path
       // attaches them to the matched answer and marks it with its parent question.
       if(isRepeatable != true) {
           QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex!!)
       }
    if(isRepeatable==true)
    {
        // When no repetition matched, item is the local blank AnswersItem, and these writes land
        // on that object.
        QuestionnaireHolder.setClientItems(questions,item!!)
        item!!.isRepeatableClientConfigured = true
        item!!.repetableParentQuestionId = repeatableQuestionId
    }

    // Computed once per composition from the resolved answer. A false result hides the whole block
    // below with animation.
    var isVisible= VisibilityConditionsUtil.evaluateAnswerVisibility(item)

       AnimatedVisibility(isVisible){
           ConstraintLayout(
               Modifier
                   .fillMaxHeight()
                   .fillMaxWidth()
                   .padding(bottom = dimensionResource(R.dimen.dp_12))
           ) {
               // Four references are created; only the first two are constrained
               val (txtQuestion, txtExpand, canvasCustom, txtDivider) = createRefs()
               Column(
                   modifier = Modifier
                       .constrainAs(txtQuestion) {
                           top.linkTo(parent.top)
                       }
               ) {

                   // Shows the qualified number, two spaces, then the HTML-rendered label with "
                   // *" added when required. For example, "1.2", "Cert" and required give "1.2
                   // Cert *".
                   TextUtil.showClickableUrlText(
                       "${questions.qualifiedNumber}  ${
                           HtmlCompat.fromHtml(
                               questions.label.toString() + if (questions.required == true) " *" else "",
                               HtmlCompat.FROM_HTML_MODE_COMPACT
                           )
                       }",
                       questionnaireViewModel
                   )
               }


               Column (
                   Modifier
                       .constrainAs(txtExpand) {
                           top.linkTo(txtQuestion.bottom)
                       }
               ){
                   // For a repeatable question, the repetition's own child items are used when it
                   // has at least one. An empty or null list falls back to the question's items.
                   // Either list must be an ArrayList or the cast throws.
                   val itemlistlets =
                       if (isRepeatable) (if (clientItemsItem!!.items != null && clientItemsItem!!.items!!.isNotEmpty()) clientItemsItem!!.items as ArrayList<ItemsItem> else questions.items as ArrayList<ItemsItem>)
                       else questions.items as ArrayList<ItemsItem>
                   itemlistlets.forEach { cert_item ->
                       Column(
                           Modifier
                               .fillMaxWidth()
                               .animateContentSize()
                       ) {
                           // On the non-repeatable path the answer is found again by itemId
                           // through indexOfItem, not through aIndex. On the repeatable path it is
                           // read at the positions stored by the scan, or item is used if nothing
                           // matched.
                           val certificateValue = CertificateAttributes.getCertificateValue(
                               cert_item.itemId!!,
                               if (isRepeatable) (if (repeatFound) questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableIndex].answers[index] else item)
                               else qResponse.answers!![QuestionnaireHolder.indexOfItem(qResponse.answers as ArrayList<AnswersItem>, questions.itemId!!)]
                           )
                           // The same expression as the certificate value's source, so both values
                           // come from one answer record.
                           val clientItems = if (isRepeatable) (if (repeatFound) questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!![repeatableIndex].answers[index] else item)
                               else qResponse.answers!![QuestionnaireHolder.indexOfItem(qResponse.answers as ArrayList<AnswersItem>, questions.itemId!!)]
                           // repeatableIndex and index hand the child view the positions the scan
                           // found; the fifth argument is passed as null.
                           CallQuestionTypeViewsForComplexCertificateTypes(cert_item,qResponse,questionnaireViewModel,navHostController,null,certificateValue,clientItems,questions,isRepeatable,repeatableQuestionId,repeatableIndex,index)
                       }
                   }
              }
           }

       }

}
