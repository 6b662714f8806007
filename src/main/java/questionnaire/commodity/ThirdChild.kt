/*
 * Shows a third-level selection list: it asks the view model to load master data for one key, then
 * shows a spinner, a "No Data" message or a checklist of items, depending on that key's loading
 * state. ThirdChild fills the screen and hands off to ThirdItemUi, which starts the load and
 * observes the view model's map of results by key. On success the item list goes to ThirdView,
 * which sorts it, drops duplicates and renders each entry through ThirdItem followed by a divider.
 * Each ThirdItem takes its checkbox state from the view model's selected-items flow and sends
 * toggles back to the view model. It shows an arrow when the view model's expanded map marks the
 * item as true, and asks the view model whether the item has children.
 */
package questionnaire.commodity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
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
import questionnaire.model.DataType
import app.questionnaire2.ProgressBar
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import androidx.navigation.NavHostController

/**
 * Takes all available height and width and leaves all loading and rendering to ThirdItemUi.
 */
@Composable
fun ThirdChild(
    dataType: DataType,
    key: String,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController
) {
    Column(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
        ThirdItemUi(dataType, key, questionnaireViewModel, navHostController)
    }
}

@Composable
fun ThirdItem(
    dataType: DataType,
    item: DataItem,
    navHostController: NavHostController,
    questionnaireViewModel: QuestionnaireViewModel
) {
    // Collecting the flow recomposes this row whenever the selection changes, so the checkbox
    // follows the view model rather than its own local state.
    val selectedItems by questionnaireViewModel.getSelectedDataItemsFlow().collectAsState()
    // Matching uses DataItem's equality, so a selected item counts as checked here only if it
    // equals this row's item.
    val isChecked = selectedItems.contains(item)
    // This state is created anew on every recomposition, so after a toggle the box shows whatever
    // isChecked gives once selectedItems is collected again.
    val checkedState =
        mutableStateOf(isChecked)

    // The value is compared against zero below, so the arrow area is only considered while it is
    // positive.
    val selectedIndex by questionnaireViewModel.getQuestionsByKey().collectAsState() // Listen for changes
    Row(
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.dp_36),
            top = dimensionResource(R.dimen.dp_12),
            bottom = dimensionResource(R.dimen.dp_12)
        )
    ) {
        // Weights 1, 8 and 1 split the row among the checkbox, the texts and the arrow: the
        // checkbox gets a tenth of the width with the arrow and a ninth without it.
        Checkbox(modifier = Modifier
            .weight(1f)
            .semantics { testTag = "ThirdChildCheckBox1" },
            checked = checkedState.value,
            colors = CheckboxDefaults.colors(
                checkedColor = colorResource(R.color.blue1),
                uncheckedColor = colorResource(R.color.gray1)
            ),
            onCheckedChange = {
                checkedState.value = it

                questionnaireViewModel.toggleSelectedDepartmentItem(item)
            })

        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.dp_8)
                )
                .weight(8f)
        ) {
            // A null name throws here.
            Text(
                modifier = Modifier
                    .semantics { testTag = "ThirdChildText3" },
                text = item.name!!,
                color = colorResource(R.color.black),
                fontFamily = FontFamily(Font(R.font.roboto)),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Black,
                    lineHeight = 21.sp
                )
            )
            // The ID label is joined to the key by string concatenation, so a null key shows as
            // the text "null".
            Text(
                modifier = Modifier
                    .semantics { testTag = "ThirdChildText4" },
                text = stringResource(R.string.ID) + item.key,
                color = colorResource(R.color.gray6),
                fontSize = 12.sp
            )
        }
        if (selectedIndex > 0) {
            // Reading value directly does not subscribe, so the row uses the map as it is at
            // composition time and a change to the map alone does not redraw the row.
            val expandedStates = questionnaireViewModel.getExpandedStateFlow().value
            // The result is true only for a non-null, non-empty map whose entry for this key is
            // true. For example, {"A": false} gives false for key "A", and a null map gives false.
            val isExpanded = expandedStates?.let {
                it.size > 0 && it.containsKey(item.key) && it[item.key]!!
            } ?: false

            // Shows or hides the arrow with an animation rather than switching it instantly.
            AnimatedVisibility(isExpanded) {
                IconButton(modifier = Modifier
                    .weight(1f)
                    .padding(
                        top = dimensionResource(R.dimen.dp_3),
                        end = dimensionResource(R.dimen.dp_42)
                    )
                    .semantics { testTag = "ThirdChildIconButton3" }
                    .then(
                        Modifier.size(
                            dimensionResource(R.dimen.dp_7),
                            dimensionResource(R.dimen.dp_16)
                        )
                    ),
                    onClick = {}) {
                    Icon(
                        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dp_3)),
                        imageVector = Icons.Default.KeyboardArrowRight,
                        tint = colorResource(R.color.gray4),
                        contentDescription = "",
                    )
                }
            }
        }
    }
    // This runs each time the item enters composition, so an item scrolled out of and back into
    // the LazyColumn repeats the check, and again when the row is given another item. A null key
    // throws here.
    LaunchedEffect(dataType, item.key) {
        questionnaireViewModel.ifParentHasChildren(dataType, item.key!!)
    }
}

@Composable
fun ThirdItemUi(
    dataType: DataType,
    key: String,
    questionnaireViewModel: QuestionnaireViewModel,
    childNavHostController: NavHostController
) {
    // A Unit key runs this once each time the screen enters composition. A later change to
    // dataType or key does not start a new load.
    LaunchedEffect(Unit) {
        questionnaireViewModel.getMasterDataForKey(dataType, key)
    }
    // Until the LiveData emits, the observed value is null and nothing is drawn.
    val map = getResourceMap(
        questionnaireViewModel.getMasterDataByKey().observeAsState()
    )


    // Nothing is drawn when the map is null, empty or has no entry for this key.
    map?.let {
        if (it.isNotEmpty()) {
            if (it.containsKey(key)) {
                when (val res = it[key]) {
                    is Resource.Success -> {
                        // The cast does not copy, so ThirdView's in-place sort reorders the list
                        // that the view model's resource holds. A list that is not an ArrayList
                        // fails the cast with ClassCastException.
                        val masterDataList = res.data!!
                        ThirdView(
                            dataType,
                            masterDataList.data as ArrayList<DataItem>,
                            childNavHostController,
                            questionnaireViewModel
                        )
                    }

                    is Resource.Loading -> {
                        // Shown while this key's resource is Loading.
                        ProgressBar()
                    }

                    is Resource.Error -> {
                        //error
                        Column(
                            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ico_fail_masterdata),
                                tint = colorResource(R.color.gray6),
                                contentDescription = "fail"
                            )
                            Text(
                                modifier = Modifier
                                    .padding(top = dimensionResource(R.dimen.dp_14))
                                    .semantics { testTag = "ThirdChildText1" },
                                text = "No Data",
                                color = colorResource(R.color.gray6),
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Normal,
                                fontFamily = FontFamily(Font(R.font.roboto))
                            )
                        }
                    }

                    else -> {

                    }
                }
            }

        }
    }


}

/**
 * Because this is called during composition, reading the State's value makes ThirdItemUi recompose
 * whenever the observed map changes.
 */
private fun getResourceMap(vm: State<HashMap<String, Resource<MasterData>>?>): HashMap<String, Resource<MasterData>>? {
    return vm.value
}


@Composable
fun ThirdView(
    dataType: DataType,
    list: ArrayList<DataItem>,
    navHostController: NavHostController,
    questionnaireViewModel: QuestionnaireViewModel
) {
    Column {

        LazyColumn {
            // sorts the given list in place, then drops duplicate items
            if (list.size > 1) {
                list.sortBy { it.name }
            }
            // Converting to a set keeps the first occurrence in sorted order and removes entries
            // that DataItem's equals treats as the same. For example, [B, A, A] sorts to [A, A, B]
            // and becomes [A, B].
            val distinctList = list.toSet().toList()
            // The index is ignored and no item key is given, so rows are matched by position when
            // the list changes.
            itemsIndexed(distinctList) { _, item ->

                ThirdItem(
                    dataType,
                    item,
                    navHostController,
                    questionnaireViewModel
                )
                // A divider follows every item, the last one included. Its paddings apply in turn:
                // 12 below, then 16 at the start and 16 at the end.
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
