/*
 * Click action that adds a new entry to a repeatable question and opens the repeatable screen for
 * it, but only while the footer flow reads false. It points the view model's selection at the item
 * and builds the entry's answers from the item's children and the current response. It then
 * appends the entry to the list kept under the item id string in both the live and the backup
 * maps. Search state and the add label are set next, and navigate is called last, after all of
 * this state is written.
 */
package questionnaire.compose

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer
import kotlin.jvm.internal.Lambda
import app.questionnaire2.ScreenRoute
import androidx.navigation.NavHostController
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire5.QuestionnaireViewModel

internal class AddRepeatableItemAction(
  private val viewModel: QuestionnaireViewModel,
  private val item: ItemsItem,
  private val response: Response,
  private val navController: NavHostController
) : Lambda<Unit>(0), () -> Unit {
  override operator fun invoke() {
    // When the footer flow is true the click does nothing at all; the add is dropped, not queued.
    if (!viewModel.getFooterVisibleFlow().value) {
      viewModel.setSelectedItem(item)
      viewModel.emptyItem = item
      // The selected index comes from countAlternatives for this item id and is read back below as
      // the entry's alternative; a result of 2 gives an entry with alternative 2.
      viewModel.setSelectedIndex(viewModel.countAlternatives(item.itemId))
      val answerItems = ArrayList<AnswersItem>()
      // item.items must be non-null or this throws; answerItems goes in empty and becomes the
      // entry's answers, so this call is expected to fill it.
      viewModel.buildAnswerItems(
        item.items!!, response,
        answerItems
      )
      val repeatableAnswer = RepeatableAnswer()
      repeatableAnswer.answers = answerItems
      val alternatives = viewModel.getSelectedIndex()!!
      repeatableAnswer.alternative = alternatives
      val itemId = item.itemId.toString()
      val repeatableAnswers = viewModel.getRepeatableAnswersMutable().value
      val itemIdRepeatableAnswers = repeatableAnswers?.get(itemId)
      // Append to the item's existing answers, otherwise start a new list
      if (repeatableAnswers != null && repeatableAnswers.isNotEmpty() && itemIdRepeatableAnswers != null && itemIdRepeatableAnswers.isNotEmpty()) {
        // The cast needs the stored list to be an ArrayList; any other list type throws
        // ClassCastException here.
        val newAnswers = itemIdRepeatableAnswers as ArrayList<RepeatableAnswer>
        newAnswers.add(repeatableAnswer)
        // Both maps receive the same list instance, so a later change made through one map shows
        // up in the other; both map values must be non-null.
        viewModel.getRepeatableAnswersMutable().value!![itemId] = newAnswers
        viewModel.getRepeatableAnswersBackupMutable().value!![itemId] = newAnswers
      } else {
        // This branch runs for the item's first entry, when its list is missing or empty, and
        // stores a one-element list.
        val answers = ArrayList<RepeatableAnswer>()
        answers.add(repeatableAnswer)
        viewModel.getRepeatableAnswersMutable().value!![itemId] = answers
        viewModel.getRepeatableAnswersBackupMutable().value!![itemId] = answers
      }
      // Runs only once both maps already hold the new entry.
      RepeatableAnswerManager.copyToRepeatableScreenForFirstTimeWhenAdding(item)
      val answerType = item.answerType
      viewModel.getSearchQueryLiveData().value = answerType
      viewModel.getSearchTextLiveData().value = item.itemId!!
      viewModel.getAddDataLabelMutableFlow().value = "Add " + item.label
      // With item id 42 the route becomes the repeatable route followed by "/42/" and the answer
      // type, matching the query and text set just above.
      navController.navigate(ScreenRoute.RepeatableRoute.route + "/" + item.itemId + "/" + answerType)
    }
  }
}
