/*
 * Renders a checkable list of master-data items (commodity, region or department) for one
 * questionnaire question. ParentView shows a "No Data" placeholder for an empty list and otherwise
 * hands the list to ItemListUI, which sorts it, drops duplicates and draws one CommonItem row per
 * entry with a divider under it. Each CommonItem reads the view model's selection flow for its
 * data type to decide whether its checkbox starts checked, and sends checkbox changes back to the
 * view model. When the view model's question state is above zero and the item is marked expanded,
 * a trailing arrow stores the item as the question's answer and navigates to the child route for
 * the item's key.
 */
package questionnaire.commodity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import questionnaire.model.DataType
import app.questionnaire2.ScreenRoute
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem

/**
 * Draws one row: a checkbox, the item's label with its ID underneath, and an optional arrow that
 * opens the item's children; the data type decides which selection list, toggle call and label
 * field are used.
 */
@Composable
fun CommonItem(dataType: DataType, questionID: String, item: DataItem, navHostController: NavHostController, questionnaireViewModel: QuestionnaireViewModel) {
    // Starts as an empty list, so a data type outside the three handled cases always renders
    // unchecked.
    var selectedDataList: MutableState<List<DataItem>> = mutableStateOf(emptyList())

    var selectedItem = item
    var isChecked = false
    // Only one of the three selection flows is collected, chosen by the data type; every other
    // type keeps the empty list set above.
    when (dataType) {
        DataType.CommodityType -> {
            selectedDataList = questionnaireViewModel.getSelectedDataItemsFlow().collectAsState() as MutableState<List<DataItem>>
        }
        DataType.RegionType -> {
            selectedDataList = questionnaireViewModel.getSelectedRegionItemsFlow().collectAsState() as MutableState<List<DataItem>>
        }
        DataType.DepartmentType -> {
            selectedDataList = questionnaireViewModel.getSelectedDepartmentItemsFlow().collectAsState() as MutableState<List<DataItem>>
        }
        else -> {}
    }
    // Matching on name or key means a stored item counts as selected even if only one of the two
    // fields agrees. The stored copy replaces the row's own item, so later toggles pass the view
    // model the instance it already holds.
    selectedDataList.value.forEach{
        if(item.name == it.name || item.key == it.key){
            isChecked = true
            selectedItem = it
        }
    }
    // Seeded from the computed match so the checkbox shows the view model's selection when the row
    // is drawn.
    val checkedState = mutableStateOf(isChecked)

    val selectedIndexState = questionnaireViewModel.getQuestionsByKey().collectAsState()

    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.dp_36),
            top = dimensionResource(R.dimen.dp_12),
            bottom = dimensionResource(R.dimen.dp_12)
        )
    ) {
        // The local state is flipped right away for immediate feedback, and the same item is then
        // toggled in the view model list for its data type.
        Checkbox(checked =  checkedState.value, onCheckedChange = {
            checkedState.value = it
            when (dataType) {
                DataType.CommodityType -> {
                     questionnaireViewModel.toggleSelectedDepartmentItem(selectedItem)
                }
                DataType.RegionType -> {
                    questionnaireViewModel.toggleSelectedRegionItem(selectedItem)
                }
                DataType.DepartmentType -> {
                    questionnaireViewModel.toggleSelectedDepartmentTypeItem(selectedItem)
                }
                else -> {}
            }
        },
            modifier = Modifier.weight(1f).semantics(mergeDescendants = false) {
                testTag = "ParentViewCheckBox1"
            },
            colors = CheckboxDefaults.colors(checkedColor = colorResource(R.color.blue1), uncheckedColor = colorResource(R.color.gray1)))


        // Weighted 8 against the checkbox's 1, so the text column takes most of the row width.
        Column(modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_8)).weight(8f),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
            // Commodities are labelled by name, regions and departments by value; the non-null
            // assertion on the next line throws if the chosen field is null.
            val tvStr = if(dataType == DataType.CommodityType) item.name else item.value
            Text(tvStr!!,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    testTag = "ParentViewText1"
                }, color = colorResource(R.color.black), fontFamily = FontFamily(Font(R.font.roboto)),
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 21.sp))
            Text(stringResource(R.string.ID)+item.key,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    testTag = "ParentViewText2"
                },
                color = colorResource(R.color.gray6), fontSize = 12.sp,
            )
        }

        // The arrow area is only composed when the view model's question state is above zero; at
        // zero or below the row shows just the checkbox and text.
        if(selectedIndexState.value > 0) {
            // Takes the current value of the expanded map at composition time instead of
            // collecting it with collectAsState.
            val expandedSections = questionnaireViewModel.getExpandedStateFlow().value
            var expanded = false
            // Expanded only when the map is non-null and non-empty, holds this item's key, and
            // maps it to true. For example, with {"A" to true} an item keyed "A" shows the arrow,
            // while an item keyed "B" or a map {"A" to false} hides it.
            expandedSections?.let {
                expanded =
                    expandedSections.isNotEmpty() && expandedSections.containsKey(item.key) && expandedSections[item.key]!!
            }
            AnimatedVisibility(visible = expanded) {
                IconButton(
                    onClick = {
                        when (dataType) {
                            // Commodities record their name as both the label and the answer
                            // value, while regions and departments below use their value field.
                            DataType.CommodityType -> {
                                questionnaireViewModel.setLabelForType(dataType, item.name!!)
                                questionnaireViewModel.toggleMultiSelectValue(
                                    questionID,
                                    item.name!!
                                )
                            }
                            DataType.RegionType, DataType.DepartmentType -> {
                                questionnaireViewModel.setLabelForType(dataType, item.value!!)
                                questionnaireViewModel.toggleMultiSelectValue(
                                    questionID,
                                    item.value
                                )
                            }
                            else -> {}
                        }

                        questionnaireViewModel.toggleExpandedRoute("Select commodity")

                        val itemKey = if (item.key == "C/E EU") "CEEU" else item.key!!
                        navHostController.navigate(ScreenRoute.FirstChildRoute.route + "/" + itemKey)
                    },
                    modifier = Modifier.weight(1f).padding(
                        top = dimensionResource(R.dimen.dp_3),
                        end = dimensionResource(R.dimen.dp_42)
                    ).semantics(mergeDescendants = false) {
                        testTag = "ParentViewIconButton1"
                    }.then(Modifier.size(
                        dimensionResource(R.dimen.dp_7),
                        dimensionResource(R.dimen.dp_16),
                    ))
                ) {
                    ParentViewSingletons.rightArrowIcon()
                }
            }
        }
    }
}

/**
 * Lays out the items in a lazy column with bottom padding so the last row is not flush with the
 * screen edge.
 */
@Composable
fun ItemListUI(dataType: DataType, questionID: String, list: ArrayList<DataItem>,navHostController: NavHostController, questionnaireViewModel: QuestionnaireViewModel) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        LazyColumn(contentPadding = PaddingValues(bottom = dimensionResource(R.dimen.dp_40))) {
            // Sorts the caller's ArrayList in place by name, so the caller sees the new order as
            // well; with sortBy, items whose name is null sort first.
            if(list.size > 1){
                list.sortBy { it.name }
            }
            // Drops duplicate entries while keeping the sorted order
            val main = list.toSet().toList()
            // Each row first calls ifMasterHasChildren for its key during composition, then draws
            // the row; the key's non-null assertion throws for an item with no key.
            itemsIndexed(main) { index, item ->
                questionnaireViewModel.ifMasterHasChildren(dataType, item.key!!)
                CommonItem(dataType, questionID, item, navHostController, questionnaireViewModel)
                // The divider is inset 16 on both sides and padded below, so rows are separated
                // but not edge to edge.
                Divider(modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(R.dimen.dp_16),
                        end = dimensionResource(R.dimen.dp_16),
                        bottom = dimensionResource(R.dimen.dp_12)
                    ) , color = colorResource(id = R.color.gray10), thickness = 1.dp)
            }
        }
    }
}

/**
 * Entry point for the list screen; it switches on emptiness only and passes its arguments through
 * to ItemListUI unchanged.
 */
@Composable
fun ParentView(dataType: DataType, questionID: String, list: ArrayList<DataItem>,childNavHostController: NavHostController, questionnaireViewModel: QuestionnaireViewModel) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // An empty list fills the available space with a centered fail icon and a "No Data" label
        // instead of the lazy list.
        if (list.isEmpty()) {
            Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    painter = painterResource(R.drawable.ico_fail_masterdata),
                    contentDescription = "fail", tint = colorResource(R.color.gray6))
                Text(text = "No Data",
                    modifier = Modifier.padding(top = dimensionResource(id = R.dimen.dp_14)).semantics(mergeDescendants = false) {
                        testTag = "ParentViewText1"
                    }, color = colorResource(R.color.gray6),
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    fontSize = 14.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal)
            }

        } else {
            ItemListUI(dataType, questionID, list,childNavHostController, questionnaireViewModel)
        }
    }
}
