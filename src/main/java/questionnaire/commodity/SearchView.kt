/*
 * Shows search results for commodity or region master data as checkbox lists grouped by parent
 * category. SearchMainUI watches the view model's search result and, on success, groups the
 * distinct items by the part of their hierarchy path before the last "/". SearchItemList then
 * sorts the flat list by name and emits one SearchItem per parent path. Each SearchItem draws that
 * parent's header and one checkbox row for every item in its group. Checkbox state starts from the
 * view model's selection for the matching data type, and each toggle goes back through the view
 * model.
 */
package questionnaire.commodity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.questionnaire2.ProgressBar
import questionnaire.model.DataType
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource

/**
 * Draws one group, keyed by the parent path of dataItem. For example, a hierarchyPath of "A/B/C"
 * gives the key "A/B" and a header such as "A > B(3)". The map must hold that key and
 * hierarchyPath must be non-null, or the !! operators throw.
 */
@Composable
fun SearchItem(
    dataType: DataType,
    map: HashMap<String, ArrayList<DataItem>>,
    dataItem: DataItem,
    questionnaireViewModel: QuestionnaireViewModel
) {

    // Types other than commodity and region keep this empty selection, so all their boxes start
    // unchecked.
    var selectedItems: MutableState<List<DataItem>> = mutableStateOf(emptyList())
    when (dataType) {
        DataType.CommodityType -> {
            // Only commodity and region read a selection from the view model, each from its own
            // flow.
            selectedItems = questionnaireViewModel.getSelectedDataItemsFlow().collectAsState() as MutableState<List<DataItem>>
        }
        DataType.RegionType -> {
            selectedItems = questionnaireViewModel.getSelectedRegionItemsFlow().collectAsState() as MutableState<List<DataItem>>
        }
        else -> {}
    }

    // substringBeforeLast returns the whole string when there is no "/", so a top-level path such
    // as "Food" is its own key.
    val str = dataItem.hierarchyPath!!.substringBeforeLast("/")
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 20.dp).padding(top = 17.dp)
    ){

        Text(
            str.replace("/", " > ")+"(${map[str]!!.size})",
            modifier = Modifier.semantics(mergeDescendants = false) { testTag = "SearchViewText2" },
            color = colorResource(R.color.black),
            fontFamily = FontFamily(Font(R.font.roboto)),
            style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight(400), lineHeight = 16.sp),
        )

            // Rows follow the order in which SearchMainUI added items to the group.
            for (item in map[str]!!) {
                // The box starts checked when the current selection contains this item by
                // equality. Setting it in the click handler shows the click right away, before the
                // selection flow emits again.
                var isSelected by mutableStateOf(selectedItems.value.contains(item))
            Column(
                modifier=Modifier.padding(start = 16.dp, top = 24.dp),


                ) {
                Row {

                    androidx.compose.material.Checkbox(
                        checked = isSelected,
                        onCheckedChange = {
                            isSelected=it
                            when (dataType) {
                                // Commodity toggles go through the department-item toggle. Region
                                // toggles go through the region-item toggle.
                                DataType.CommodityType -> questionnaireViewModel.toggleSelectedDepartmentItem(item)
                                DataType.RegionType -> questionnaireViewModel.toggleSelectedRegionItem(item)
                                else -> {}
                            }
                        },
                        colors = CheckboxDefaults.colors(
                            checkedColor = colorResource(id = R.color.blue1),
                            uncheckedColor = colorResource(id = R.color.gray1)
                        ),
                        modifier = Modifier.padding(start = dimensionResource(R.dimen.dp_8), end = dimensionResource(R.dimen.dp_8)).semantics(mergeDescendants = false) { testTag = "SearchViewCheckBox2" },
                    )
                Column {
                // Commodity rows show the item's name and all other types show its value; either
                // must be non-null.
                Text(
                    if (dataType==DataType.CommodityType) item.name!! else item.value!!,
                    modifier = Modifier.semantics(mergeDescendants = false) { testTag = "SearchViewText3" },
                    color = colorResource(R.color.black),
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight(400), lineHeight = 21.sp)
                )

                // The ID label resource is put directly in front of the item key.
                Text(
                    stringResource(R.string.ID) + item.key,
                    modifier = Modifier.semantics(mergeDescendants = false) { testTag = "SearchViewText4" },
                    color = colorResource(R.color.gray6),
                    fontSize = 14.sp
                )

                }
            }
            }
        // A full-width rule separates one group from the next.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_12), bottom = dimensionResource(R.dimen.dp_12)),
            color = colorResource(R.color.gray10),
            thickness = 1.dp
        )
    }


    }
}



/**
 * Lists one SearchItem for each distinct parent path in list. The rows inside each group come from
 * map.
 */
@Composable
fun SearchItemList(
    dataType: DataType,
    map: HashMap<String, ArrayList<DataItem>>,
    list: ArrayList<DataItem>,
    navHostController: NavController,
    questionnaireViewModel: QuestionnaireViewModel
) {
    Column() {

        LazyColumn() {
            if (list.size > 1) {
                // Sorts the caller's list in place by name; compareValues puts null names first.
                // Because distinctBy keeps the first item per parent, this order decides the order
                // of the groups.
                list.sortWith { s1, s2 ->
                    compareValues(
                        s1.name,
                        s2.name
                    )
                }
            }
            // toSet drops equal duplicates, and distinctBy then keeps one representative per
            // parent path. Items "A/B/x" and "A/B/y" therefore yield a single SearchItem for
            // "A/B".
            val parentGroups=list.toSet().toList().distinctBy { it.hierarchyPath!!.substringBeforeLast("/") }
            // There is one SearchItem per parent path, and it draws that parent's whole group.
            itemsIndexed(parentGroups) { index, item ->
                SearchItem(dataType, map, item, questionnaireViewModel)
            }

        }

    }



}

@Composable
fun SearchMainUI(
    dataType: DataType,
    childNavHostController: NavController,
    questionnaireViewModel: QuestionnaireViewModel
){
    var map: HashMap<String, ArrayList<DataItem>>
    // observeAsState yields null until the LiveData first emits. That falls to the else branch,
    // which draws nothing.
    var uiState = questionnaireViewModel.getSearchMasterData().observeAsState().value
    when (uiState) {

        is Resource.Success -> {
            if (uiState.data != null) {
                if (uiState.data!!.data!=null) {
                    // The grouping map is rebuilt on every composition from the current result.
                    map = HashMap()
                    // Group the distinct items by the parent part of their hierarchy path
                    for (item in uiState.data!!.data!!.toSet().toList()) {
                        // Creates the group's list the first time a parent path is seen, then
                        // every item with that parent is appended to it.
                        if (!map.containsKey(item!!.hierarchyPath!!.substringBeforeLast("/"))) {

                            map[item.hierarchyPath!!.substringBeforeLast("/")] = ArrayList()

                        }
                        map[item.hierarchyPath!!.substringBeforeLast("/")]!!.add(item)

                    }

                    // Passes the raw result list, not the de-duplicated copy, so SearchItemList
                    // sorts that same list in place.
                    SearchItemList(
                        dataType, map as HashMap<String, ArrayList<DataItem>>,
                        uiState.data!!.data as ArrayList<DataItem>, childNavHostController,
                        questionnaireViewModel
                    )
                }
            }
        }

        is Resource.Loading -> {
            ProgressBar()
        }

        is Resource.Error -> {
            // Fills the available space and centers the failure icon and message.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Icon(
                    painter = painterResource(id = R.drawable.ico_fail_masterdata),
                    tint = colorResource(id = R.color.gray6),
                    contentDescription = "fail"
                )
                Text(
                    text = "No Data",
                    modifier = Modifier.padding(top = dimensionResource(R.dimen.dp_14)).semantics(mergeDescendants = false) { testTag = "SearchViewText1" },
                    color = colorResource(R.color.gray6),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    fontWeight = FontWeight(700)
                )
            }

        }

        else -> {}
    }
}


/**
 * Delegates straight to SearchMainUI with the same arguments.
 */
@Composable
fun searchUI(
    dataType: DataType,
    childNavHostController: NavController,
    questionnaireViewModel: QuestionnaireViewModel
){
    SearchMainUI(dataType,childNavHostController,questionnaireViewModel)


}
