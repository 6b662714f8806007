/*
 * Renders a multi-select commodity question and the picker rows used for commodity, region and
 * department lists. CommodityType finds the question's answer object, either by index in the
 * response or, for repeatable questions, in the view model's repeatable answers. It resolves
 * stored keys to display names through an exact-match request and mirrors the view model's
 * per-question commodity map into the answer's multi-value list. Tapping the field copies that
 * question's items into the shared selected-items flow and navigates to the commodity route.
 * There, CommonView lists sorted distinct items, each drawn by Item, whose checkbox toggles the
 * view model's selection for its data type and whose arrow moves one child level deeper.
 */
package questionnaire.commodity

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch.ExactMatch
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.attachment.ReferenceDocsComponent
import questionnaire.model.DataType
import app.questionnaire2.ScreenRoute
import questionnaire.picklist.choiceReadOnlyTextField
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.TextUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.VisibilityConditionsUtil
import questionnaire.validation.MasterDataErrorValidations
import app.questionnaire5.QuestionnaireViewModel

/**
 * Draws one commodity question and keeps its answer in step with the view model. Everything
 * outside remember and LaunchedEffect runs again on each recomposition, so holder registration,
 * repeatable bookkeeping, answer replacement and validation repeat every time it recomposes.
 */
@Composable
fun CommodityType(
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    // If isRepeatable is true and no occurrence matches, this stays a fresh empty AnswersItem, and
    // the writes below go to that object.
    var answerItem: AnswersItem
    // rIndex is the matching occurrence's index and indexItem the position inside its answers
    // list. Both stay 0 when nothing matches, and both are passed to addMultiValueRepeatable.
    var rIndex = 0;
    var indexItem :Int =0
    if (isRepeatable) {
        answerItem = AnswersItem()
        // Pick the answer of the currently selected repeatable occurrence
        val occurrencesList =
            questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!!
        // Scanning continues after a match, so the last match wins: matches in occurrences 0 and 2
        // leave rIndex at 2.
        occurrencesList.forEachIndexed { rIndexe, item ->
            item.answers.forEachIndexed { index, viewSelectedAnswers ->
                if (viewSelectedAnswers.itemId == questions.itemId &&
                    viewSelectedAnswers.alternative!! == questionnaireViewModel.getSelectedIndex().toString()
                ) {
                    rIndex = rIndexe
                    indexItem = index
                    answerItem = viewSelectedAnswers
                }
            }
        }
    } else {
        // Requires a non-null answers list and an aIndex within its range.
        answerItem = qResponse.answers!![aIndex]
    }

    if (!isRepeatable) {
        QuestionnaireHolder.setClientItemsItem(questions, qResponse, aIndex)
    }
    else{
        // Repeatable answers are registered, tagged with their parent question id and marked
        // client-configured, and the view model's saving flag is set on each composition.
        QuestionnaireHolder.setClientItems(questions, answerItem)
        answerItem.isRepeatableClientConfigured = true
        answerItem.repetableParentQuestionId = repeatableQuestionId
        questionnaireViewModel.isSavingLiveData.value= true
    }
    // Restore the original multi-value answer when the repeatable answer has none yet
    if (isRepeatable && questionnaireViewModel.getOriginalAnswers().isNotEmpty()) {
        for(ques in questionnaireViewModel.getOriginalAnswers().values) {
            if(ques.itemId == questions.itemId && ques.multiValueAnswer !=null && ques.multiValueAnswer!!.size  > 0) {
                if(answerItem.multiValueAnswer != null && answerItem.multiValueAnswer!!.size  > 0){

                }else if(ques.alternative == null){
                    answerItem.multiValueAnswer = ques.multiValueAnswer
                    // The cast requires the copied list to be an ArrayList at runtime.
                    RepeatableAnswerManager.addMultiValueRepeatable(answerItem, repeatableQuestionId, rIndex, indexItem, answerItem.answer, questions, answerItem.multiValueAnswer as ArrayList<String>)
                }
            }
        }
    }
    val selectedCommodityDisplay: String;
    // The display text is remembered across recompositions and starts empty, so the placeholder
    // shows until the exact match or the commodity map fills it.
    var selectedCommodityDisplayState = remember { mutableStateOf("") }
    var commodityList = ArrayList<String>()
    // These read the answer's current error text and error item id into Compose state.
    val errorResponseString = MutableStateFlow(answerItem.errorResponse.errorString).collectAsState()
    val errorResponseItemId = MutableStateFlow(answerItem.errorResponse.itemId).collectAsState()
    val isSubmitting = questionnaireViewModel.getSubmittingFlow().collectAsState()

    val isEditableValue =
        (EditabilityConditionsUtil.evaluateEditability(answerItem) &&
                QuestionEditability.isEditable(questions, isSubmitting.value))

    // An error id of "0" or an empty or null id counts as no error; any other id puts the field in
    // its error style.
    val hasError =
        !errorResponseItemId.value.isNullOrEmpty() && errorResponseItemId.value != "0"
    val exactMatchLiveData by questionnaireViewModel.getExactMatchData().observeAsState()

    // Restarts whenever the exact-match map changes. It first requests names for stored keys, then
    // converts a finished result for this question.
    LaunchedEffect(exactMatchLiveData) {
        // The request is made by "UniqueName" with the stored keys, and only while no commodity
        // items are held for this question. It can therefore repeat on each map change until a
        // result is stored.
        if(!answerItem.multiValueAnswer.isNullOrEmpty() && !questionnaireViewModel.getCommodityDataItems().containsKey(
                questions.itemId)
        ){
            questionnaireViewModel.getExactMatch(questions.itemId!!, DataType.CommodityType
                , "UniqueName", answerItem.multiValueAnswer!!)
        }
        if (!exactMatchLiveData.isNullOrEmpty() &&
            exactMatchLiveData!!.containsKey(questions.itemId) &&
            !questionnaireViewModel.getCommodityDataItems().containsKey(questions.itemId)
        ){
            val searchResult = exactMatchLiveData!![questions.itemId!!]
            if (searchResult is Resource.Success){
                val data  = (exactMatchLiveData!![questions.itemId] as Resource.Success<ExactMatch>).data
                if (data != null) {
                    // Shows the first returned name, or empty text when the result list is empty.
                    selectedCommodityDisplayState.value = data.data!!.firstOrNull()?.Name ?: ""
                    val dataItemList  = ArrayList<DataItem>()
                    data.data!!.forEach(){
                        val item = DataItem()
                        item.key = it!!.key
                        item.name = it.Name
                        dataItemList.add(item)
                        // Each resolved item also goes through toggleSelectedDepartmentItem, the
                        // same call the commodity checkbox in Item makes.
                        questionnaireViewModel.toggleSelectedDepartmentItem(item)
                    }
                    // Once the list is stored under the itemId, both conditions above fail, so no
                    // further requests or conversions happen for this question.
                    questionnaireViewModel.getCommodityDataItems()[questions.itemId!!] = dataItemList
                }
            }else if (searchResult is Resource.Loading){
                // While the lookup is loading, the field shows this fixed text instead of a name.
                selectedCommodityDisplayState.value = "Fetching the Values"
            }

        }
    }

    // When items are held for this question, their keys become the answer, and each key must be
    // non-null. The display is chosen as follows: three items show "3 " plus the SELECTED string,
    // one item shows its name, and an empty list shows the SELECT_COMMODITY string.
    if (questionnaireViewModel.getCommodityDataItems().containsKey(questions.itemId)){
        questionnaireViewModel.getCommodityDataItems()[questions.itemId]!!.forEach() {
            commodityList.add(it.key!!)
        }
        selectedCommodityDisplay = if(commodityList.size > 1){
            "${commodityList.size} " + stringResource(R.string.SELECTED)
        }else{
            if (questionnaireViewModel.getCommodityDataItems()[questions.itemId]!!.isEmpty()) {
                stringResource(R.string.SELECT_COMMODITY)
            } else {
                val firstItem =
                    questionnaireViewModel.getCommodityDataItems()[questions.itemId]!!.first()
                firstItem.name!!
            }
        }
        selectedCommodityDisplayState.value = selectedCommodityDisplay
        // This replaces the answer's list with a fresh list of keys on every composition, then
        // validates it against the current answer count.
        answerItem.multiValueAnswer = commodityList
        MasterDataErrorValidations.validateMultiValue(
            answerItem.itemId!!, answerItem, questionnaireViewModel,
            questionnaireViewModel.getAnswerCountFlow().value, isRepeatable
        )
    }else{
        // Guarantees a non-null list, so the ArrayList cast below and later readers always get a
        // list.
        if(answerItem.multiValueAnswer.isNullOrEmpty()){
            answerItem.multiValueAnswer = ArrayList<String>()
        }
    }

    if(isRepeatable){
        // Records the current key list for this occurrence on every composition, whether or not it
        // changed.
        RepeatableAnswerManager.addMultiValueRepeatable(
            answerItem,
            repeatableQuestionId,
            rIndex,
            indexItem,
            answerItem.answer,
            questions,
            answerItem.multiValueAnswer as ArrayList<String>
        )
    }

    // Everything below, including the label, field, error line and attachments, is hidden when the
    // answer's visibility conditions fail.
    AnimatedVisibility(visible = VisibilityConditionsUtil.isVisible(answerItem)) {
        Column {
            // For example, number "1.2" and a required label "Commodity" give "1.2  Commodity *".
            // The label and star pass through HTML parsing together, so markup in the label is
            // rendered, not shown.
            val contentValue =
                "${questions.qualifiedNumber}  ${HtmlCompat.fromHtml("${questions.label}${if (questions.required == true) " *" else ""}", HtmlCompat.FROM_HTML_MODE_COMPACT)}"
            TextUtil.showClickableUrlText(contentValue, questionnaireViewModel)
            // The field value is rebuilt from the remembered display text on each composition.
            val textFieldValueState = TextFieldValue(selectedCommodityDisplayState.value)
            // The !! requires editable to be set on the question; when it is true, the field is
            // enabled even if the conditions above fail.
            val isEditable = questions.editable!! || isEditableValue
            // Typing changes only the displayed text, never the answer's key list.
            val onValueChangeLambda : (TextFieldValue) -> Unit = {select ->
                selectedCommodityDisplayState.value = select.text
            }
            // The cast requires the selected-items flow to hold an ArrayList. The commodity route
            // receives the question's itemId as its path argument.
            val onClickLambda : () -> Unit = {
                // Preselect the items already chosen for this question before opening the picker
                if (questionnaireViewModel.getCommodityDataItems().containsKey(questions.itemId)) {
                    (questionnaireViewModel.getSelectedDataItemsFlow().value as ArrayList<DataItem>).clear()
                    (questionnaireViewModel.getSelectedDataItemsFlow().value as ArrayList<DataItem>)
                        .addAll(questionnaireViewModel.getCommodityDataItems()[questions.itemId]!!)
                }
                navHostController.navigate(ScreenRoute.CommodityRoute.route + "/" + questions.itemId)
            }
            choiceReadOnlyTextField(
                questions,
                textFieldValueState,
                onValueChangeLambda,
                onClick = onClickLambda,
                enabled = isEditable,
                readOnly = false,
                singleLine = true,
                isError = hasError,
                placeholder = {
                    if (selectedCommodityDisplayState.value.isEmpty())
                        Text(
                            text = stringResource(R.string.SELECT_COMMODITY),
                            color = colorResource(R.color.blue1)
                        )
                    else
                        Text(text = "")
                }
            )
            // The message appears only when the error item id is set and not "0" and required is
            // true. In every other case the text is a single space.
            val errorResponseText =
                if (answerItem.errorResponse.itemId != null && answerItem.errorResponse.itemId != "0" &&
                    questions.required != null) {
                    if (questions.required!!) {
                        errorResponseString.value
                    } else " "
                } else " "
            Text(text = errorResponseText,
                modifier = Modifier.semantics { testTag = "CommodityComponentText1" },
                color = colorResource(R.color.red1))
            // Reference documents are shown only for a non-empty list.
            if (questions.referenceDocs != null && questions.referenceDocs?.isNotEmpty() == true) {
                Column {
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
            // The comment and attachment block appears only when the flag is exactly true.
            if(questions.allowAttachmentsAndComments!=null && questions.allowAttachmentsAndComments == true) {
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

/**
 * Lists the picker's items, one Item row plus a divider each, sorted by name without duplicates.
 */
@Composable
fun CommonView(
    dataType: DataType,
    questionID: String,
    list: ArrayList<DataItem>,
    navHostController: NavHostController,
    currentScreenNavGraphParam: String,
    questionnaireViewModel: QuestionnaireViewModel
) {
    Column {
        LazyColumn {
            // Sorts the caller's list in place on each run of this block, with null names first.
            list.sortBy { it.name }
            // toSet drops items that are equal and keeps first-seen order, so the sorted order
            // survives.
            val distinctItems = list.toSet().toList()

            itemsIndexed(distinctItems) { _, item ->
                Item(dataType, questionID, item, navHostController, questionnaireViewModel, currentScreenNavGraphParam)
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = dimensionResource(R.dimen.dp_12))
                        .padding(start = dimensionResource(R.dimen.dp_16))
                        .padding(end = dimensionResource(R.dimen.dp_16)),
                    color = colorResource(R.color.gray10),
                    thickness = 1.dp
                )
            }
        }
    }
}

/**
 * One selectable picker row. It shows the name and key, a checkbox bound to the view model's
 * selection for dataType, and an arrow to the next child level when expandable. It also starts a
 * search for the item's key.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun Item(
    dataType: DataType,
    questionID: String,
    item: DataItem,
    navHostController: NavHostController,
    questionnaireViewModel: QuestionnaireViewModel,
    currentScreenNavGraphParam: String) {

    // Other data types keep this empty list, so their checkbox starts unchecked. The state is not
    // remembered and is recreated on each composition.
    var selected: MutableState<List<DataItem>> = mutableStateOf(emptyList())

    when (dataType) {
        DataType.CommodityType ->
            selected =
                questionnaireViewModel.getSelectedDataItemsFlow().collectAsState() as MutableState<List<DataItem>>

        DataType.RegionType ->
            selected =
                questionnaireViewModel.getSelectedRegionItemsFlow().collectAsState() as MutableState<List<DataItem>>

        DataType.DepartmentType ->
            selected =
                questionnaireViewModel.getSelectedDepartmentItemsFlow().collectAsState() as MutableState<List<DataItem>>
        else-> {}
    }

    // Membership is tested with equals against the collected selection. A tap shows at once
    // through this local state, and the next composition reads membership from the flow again.
    val isSelected = mutableStateOf(selected.value.contains(item))

    // The number of listed items found to have children (counted as their searches answer).
    val countListColumns = questionnaireViewModel.getQuestionsByKey().collectAsState()

    Row(
        modifier = Modifier
            .padding(start = dimensionResource(R.dimen.dp_36))
            .padding(top = dimensionResource(R.dimen.dp_12))
            .padding(bottom = dimensionResource(R.dimen.dp_12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = isSelected.value,
            onCheckedChange = {
                isSelected.value = it
                when (dataType) {
                    // Commodity rows toggle through toggleSelectedDepartmentItem, region rows
                    // through the region toggle, and department rows through
                    // toggleSelectedDepartmentTypeItem. Other types change only the local checkbox
                    // state.
                    DataType.CommodityType -> questionnaireViewModel.toggleSelectedDepartmentItem(item)
                    DataType.RegionType -> questionnaireViewModel.toggleSelectedRegionItem(item)
                    DataType.DepartmentType -> questionnaireViewModel.toggleSelectedDepartmentTypeItem(item)
                    else -> {}
                }
            },
            modifier = Modifier
                .weight(1f)
                .semantics { testTag = "CommodityComponentCheckBox2" },
            colors = CheckboxDefaults.colors(
                checkedColor = colorResource(R.color.blue1),
                uncheckedColor = colorResource(R.color.gray1)
            )
        )
        Column(
            modifier = Modifier
                .padding(start = dimensionResource(R.dimen.dp_8))
                .weight(8f)
        ) {
            // Commodity rows need a non-null name, and region and department rows a non-null
            // value.
            val name = if (dataType == DataType.CommodityType) item.name!! else item.value!!
            Text(
                text = name,
                modifier = Modifier.semantics { testTag = "CommodityComponentText3" },
                color = colorResource(R.color.black),
                fontFamily = FontFamily(Font(R.font.roboto)),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 21.sp
                )
            )
            // String concatenation prints "null" when the key is null.
            Text(
                text = stringResource(R.string.ID) + item.key,
                modifier = Modifier.semantics { testTag = "CommodityComponentText4" },
                color = colorResource(R.color.gray6),
                fontSize = 12.sp
            )
        }

        // The arrow slot is composed only while the view model's count is above zero.
        if (countListColumns.value > 0) {
            // Show the drill-down button only for items whose children are expandable
            val isExpanded =
                if (questionnaireViewModel.getExpandedStateFlow().value != null &&
                    questionnaireViewModel.getExpandedStateFlow().value.size > 0 &&
                    questionnaireViewModel.getExpandedStateFlow().value.containsKey(item.key)
                ) {
                    questionnaireViewModel.getExpandedStateFlow().value[item.key]!!
                } else false
            AnimatedVisibility(visible = isExpanded) {
                IconButton(
                    onClick = {
                        when (dataType) {
                            DataType.CommodityType -> {
                                // Commodity rows record the parent and selection by name; region
                                // and department rows use value instead.
                                questionnaireViewModel.addSelectedParent(dataType, item.name!!)
                                questionnaireViewModel.setQuestionSelection(questionID, item.name!!)
                            }
                            DataType.RegionType, DataType.DepartmentType -> {
                                questionnaireViewModel.addSelectedParent(dataType, item.value!!)
                                questionnaireViewModel.setQuestionSelection(questionID, item.value)
                            }
                            else -> {}
                        }
                        // The first child level opens the second, the second the third.
                        val onSecondLevel = navHostController.currentDestination?.route?.startsWith(ScreenRoute.SecondChildRoute.route) == true
                        val levelRoute = if (onSecondLevel) ScreenRoute.SecondChildRoute else ScreenRoute.FirstChildRoute
                        val nextRoute = if (onSecondLevel) ScreenRoute.ThirdChildRoute else ScreenRoute.SecondChildRoute
                        questionnaireViewModel.toggleExpandedRoute(levelRoute.route + "/" + currentScreenNavGraphParam)
                        navHostController.navigate(nextRoute.route + "/" + item.key) {
                            // The next level slides in, and the current screen slides out.
                            anim {
                                enter = R.anim.slide_in
                                exit = R.anim.slide_out
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            top = dimensionResource(R.dimen.dp_3),
                            end = dimensionResource(R.dimen.dp_42)
                        )
                        .semantics { testTag = "CommodityComponentIconButton3" }
                        .then(
                            Modifier.size(
                                dimensionResource(R.dimen.dp_7),
                                dimensionResource(R.dimen.dp_16)
                            )
                        )
                ) {
                    Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null)
                }
            }
        }
    }

    // Runs when the item enters composition and again when the row is given another item.
    // item.key must be non-null.
    LaunchedEffect(dataType, item.key) {
        questionnaireViewModel.searchDataItem(dataType, item.key!!)
    }
}
