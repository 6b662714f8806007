/*
 * Builds the questionnaire screen body in a ConstraintLayout: a lazy list with one expandable card
 * per top-level item, above an animated bottom bar. It also builds a save and submit row fed by
 * the view model's submitting, progress, changed and saved states. Saving raises the changed flag,
 * then asks the repository to save.
 */
package app.questionnaire2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import questionnaire.compose.ExpandableCard
import java.time.LocalDateTime
import kotlin.jvm.internal.Ref

/**
 * The questionnaire body: the question list pinned to the top and, unless read-only, the bottom
 * bar pinned to the bottom.
 */
@Composable
fun ConstraintLayoutScope.QuestionnaireContent(
    viewModel: QuestionnaireViewModel,
    response: Response,
    navController: NavHostController
) {
    val (list, bottomBar) = createRefs()
    Column(modifier = Modifier.constrainAs(list, ConstrainToParentTop)) {
        GenerateUI(response, viewModel, navController)
    }
    // Only a footer flow value of true hides the bar; false and null both show it, with an enter
    // and exit animation.
    AnimatedVisibility(
        visible = viewModel.getFooterVisibleFlow().collectAsState().value != true,
        modifier = Modifier.constrainAs(bottomBar, ConstrainToParentBottom)
    ) {
        Column {
            QuestionnaireBottomBar(viewModel, navController)
        }
    }
}

/* One card a top-level section (its questions and repeatable sections inside), in the list state the view model scrolls */
@Composable
fun GenerateUI(response: Response, viewModel: QuestionnaireViewModel, navController: NavHostController) {
    // Using the view model's list state lets it read and set the scroll position beyond this
    // composition.
    LazyColumn(state = viewModel.getPaginationState()) {
        // Null items give an empty list. Each card gets a fresh ArrayList copy of its item's
        // children (empty if null), the whole response and its position.
        itemsIndexed(response.items.orEmpty()) { index, item ->
            ExpandableCard(item, item.items.orEmpty().toCollection(ArrayList()), response, viewModel, navController, index)
        }
    }
}

/* Details panel content: once the data is loaded the details are hidden again */
@Composable
fun QuestionDetails(viewModel: QuestionnaireViewModel) {
    // Runs during composition, so hideDetails is called again on every recomposition while the
    // data counts as loaded.
    if (viewModel.isDataLoaded()) {
        viewModel.hideDetails()
    }
}

/* Save and submit row of the bottom bar */
@Composable
fun ConstraintLayoutScope.ChildrenContent(viewModel: QuestionnaireViewModel, navController: NavHostController) {
    val submitting = viewModel.getSubmittingFlow().collectAsState()
    val submitted = viewModel.getShowProgress().observeAsState()
    val saving = viewModel.getAnswerChangedFlow().collectAsState()
    val saved = viewModel.getAnswerSavedFlow().collectAsState()
    // Remembered, so the first-composition time survives recompositions; writing the Ref later
    // triggers no recomposition.
    val lastSaved = remember { Ref.ObjectRef<LocalDateTime>().apply { element = LocalDateTime.now() } }
    val refresh = remember { mutableStateOf(Unit) }
    SaveSubmitBarContent(
        refresh, this, 0, {}, submitting, submitted, saving, saved, lastSaved, viewModel, navController
    )()
}

/* Saves the current answers */
internal class SaveClickAction(private val viewModel: QuestionnaireViewModel?) : () -> Unit {
    override fun invoke() {
        // The changed flag is raised before the save starts; a null view model throws here, before
        // any save.
        viewModel!!.getAnswerChangedFlow().value = true
        viewModel.getRepository().saveQuestionnaireAsync(viewModel.getQuestionnaireResponse(), viewModel.getDId())
    }
}

/**
 * Reading value inside composition subscribes the caller to later changes of this state.
 */
internal fun State<Resource<LinkedHashMap<Int, ItemsItem>>>.readItemsState(): Resource<LinkedHashMap<Int, ItemsItem>>? = value
