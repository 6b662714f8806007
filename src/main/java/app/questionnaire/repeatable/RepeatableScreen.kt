/*
 * Builds the Compose screen for a repeatable question section: a Scaffold with a title bar, an
 * action bar and a question list. Every piece reads from and acts on one shared
 * QuestionnaireViewModel and navigates with the parent NavHostController. The two bars and the
 * list are composed only after the view model's questionnaire response LiveData has delivered a
 * value whose data is non-null. Tapping the close button sets the view model's current question to
 * a default-constructed ItemsItem and opens a dialog; its submit callback navigates to the
 * questionnaire route and its dismiss callback hides it.
 */
package app.questionnaire.repeatable

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import app.questionnaire2.ScreenRoute
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * Draws the close button and a centered, single-line title above a divider, and owns the flag that
 * decides whether the close dialog is composed.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RepeatableTopBar(questionID: String,qdata:Response,parentNavHostController: NavHostController,
                   questionnaireViewModel: QuestionnaireViewModel){
    // The title is read from the view model once, on first composition, because remember has no
    // keys; a later change in getTitle is not shown while this bar stays composed.
    val title = remember { mutableStateOf(questionnaireViewModel.getTitle()) }
    // Set to true by the close button and back to false only by the dialog's dismiss callback; the
    // dialog exists in the composition only while this is true.
    var showDialog by remember { mutableStateOf(false) }
    Column {

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One tap does two things: it flags the dialog open and replaces the view model's
            // current question with a new default ItemsItem before the dialog is shown.
            IconButton(
                onClick = { showDialog=true
                questionnaireViewModel.setCurrentQuestion(ItemsItem())
                },
                modifier = Modifier.semantics { testTagsAsResourceId = true }
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }

            // The start and end padding keep the centered title clear of the close button on the
            // left.
            Row(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_29), end = dimensionResource(R.dimen.dp_44))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title.value,
                    modifier = Modifier.semantics { testTagsAsResourceId = true },
                    fontSize = 18.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption
                )
            }

            val open = showDialog
            if (open) {
                // The trailing lambda is passed positionally and so becomes onDismissRequest;
                // onSubmitButtonClick is named because it comes before it.
                OpenDialog(questionID,qdata, questionnaireViewModel = questionnaireViewModel,
                onSubmitButtonClick = {
                    parentNavHostController.navigate(ScreenRoute.QuestionnaireScreenRoute.route)
                },{
                    // Resetting the flag removes OpenDialog from the composition on the next
                    // recomposition.
                    showDialog = false
                }
                )
            }
        }

        Divider(color = colorResource(R.color.gray5), thickness = dimensionResource(R.dimen.dp_1))
    }
}

/**
 * Hosts openDialogContent in a rounded Surface inside a platform Dialog. With dismissOnBackPress
 * false, the back button does not call onDismissRequest, but a tap outside still does under
 * Dialog's default properties.
 */
@Composable
fun OpenDialog(questionID: String, qResponse:Response,questionnaireViewModel:QuestionnaireViewModel,
               onSubmitButtonClick: () -> Unit,
               onDismissRequest: () -> Unit){
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = false)
    ) {

        // Draw a rectangle shape with rounded corners inside the dialog
        Surface(
            modifier = Modifier
                .wrapContentSize(),
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_5)),
        ) {
            // The callbacks are passed in the reverse order of this function's own parameters,
            // dismiss first and then submit, followed by the view model and the question id.
            openDialogContent(onDismissRequest,onSubmitButtonClick,questionnaireViewModel,questionID)
        }

    }
}

/**
 * Renders one item as a gray row with its qualified number and label, followed by an info icon
 * inside a rounded card, all below a divider.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun showNestedRepeatableNotSupported(item: ItemsItem){

    Divider(color = colorResource(R.color.gray9), thickness = dimensionResource(R.dimen.dp_1))
    Column(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.dp_20),
                top = dimensionResource(R.dimen.dp_14),
                end = dimensionResource(R.dimen.dp_20),
                bottom = dimensionResource(R.dimen.dp_16)
            )
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        Row(modifier = Modifier
            .background(Color.LightGray)
            .fillMaxWidth()
            .padding(bottom = dimensionResource(R.dimen.dp_10))
            .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The number and label are joined with a single space, for example "2.3 Address", and
            // long text wraps to at most ten lines before it is ellipsized.
            Text(
                modifier = Modifier.semantics { testTagsAsResourceId = true },
                color = colorResource(R.color.gray8),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 10,
                text ="${item.qualifiedNumber} ${item.label}",
                )
        }

        // The Card gives the info icon a rounded, raised backing beneath the label row.
        Box {
            Card(shape = RoundedCornerShape(dimensionResource(R.dimen.dp_5))) {
                Icon(imageVector = Icons.Default.Info, contentDescription = null)
            }
        }
    }



}

/**
 * Draws a white bottom bar with a divider on top and gives its padded, full-size ConstraintLayout
 * to ConstraintActionButtons, which gets the view model and the navigation controller.
 */
@SuppressLint("RestrictedApi")
@Composable
fun RepeatableBottomBar(qData:Response,aType: String,
                      questionnaireViewModel: QuestionnaireViewModel,parentNavHostController: NavHostController,){

    BottomAppBar(backgroundColor = colorResource(R.color.white)) {
        Column {
            Divider(color = colorResource(R.color.gray9), thickness = dimensionResource(R.dimen.dp_1))
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(start = dimensionResource(R.dimen.dp_16), end = dimensionResource(R.dimen.dp_16))
            ) {
                // This call runs inside the ConstraintLayout scope, so the buttons can be placed
                // with constraints relative to this full-size area.
                ConstraintActionButtons(questionnaireViewModel, parentNavHostController)
            }
        }
    }
}


@Composable
fun RepeatableSectionScreen(questionID:String,aType:String,questionnaireViewModel: QuestionnaireViewModel,
                  parentNavHostController: NavHostController){

    // observeAsState yields null until the LiveData emits, and each emission recomposes the
    // Scaffold, so the bars and the list appear as soon as data arrives.
    val questionnaireResponse = questionnaireViewModel.getQuestionnaireResponse().observeAsState()

    // Both bars are composed only once the response and its data are loaded, as the body below
    // also checks.
    Scaffold (
        topBar = {
            questionnaireResponse.value?.data?.let { RepeatableTopBar(questionID,it,parentNavHostController,questionnaireViewModel) }
                 },
        bottomBar = {
            questionnaireResponse.value?.data?.let { RepeatableBottomBar(it,aType,questionnaireViewModel,parentNavHostController) }
                   }
    ){
        // The question list is only shown once the response holds data
        if (questionnaireResponse.value?.data != null) {
            // The list has a single item that hosts QuestionnaireLazyColumn, so scrolling is
            // driven by this outer LazyColumn and its remembered state.
            LazyColumn(state = rememberLazyListState()) {
                item {
                    // The State holder is passed, not its value, so the callee reads the latest
                    // response itself when it recomposes.
                    QuestionnaireLazyColumn(questionnaireViewModel,questionID,parentNavHostController,questionnaireResponse)
                }
            }
        }
    }

}
