/*
 * Builds the master-data picker for commodity, region and department questions: a search bar above
 * a nested navigation host, plus a bottom bar that shows the selection count and an action that
 * saves the selection. ListUi creates the inner NavHostController and passes it to SearchBar and
 * to every destination, while MasterUiBottomBar works on a parent controller handed in by its
 * caller. The pieces share state only through QuestionnaireViewModel: per-type flows of selected
 * items, a map of multi-select values keyed by question ID, a list of expanded routes and a search
 * channel. Items build up in the live selection flows and are copied into the per-question maps
 * only when apply is tapped.
 */
package questionnaire.compose

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import kotlinx.coroutines.launch
import questionnaire.commodity.FirstChild
import questionnaire.commodity.SecondChild
import questionnaire.commodity.ThirdChild
import questionnaire.commodity.ParentView
import questionnaire.commodity.searchUI
import questionnaire.model.DataType
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire2.ScreenRoute.ParentListRoute
import app.questionnaire2.ScreenRoute.FirstChildRoute
import app.questionnaire2.ScreenRoute.SecondChildRoute
import app.questionnaire2.ScreenRoute.ThirdChildRoute
import app.questionnaire2.ScreenRoute.SearchRoute
import app.questionnaire2.ScreenRoute.QuestionnaireScreenRoute
import java.util.Stack

/**
 * Draws a filled circle of radius 30 px with the count centered in white text. Both are drawn at
 * the canvas center in raw pixels, so the circle and text size do not follow the dimension
 * resources applied to the modifier.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun CountCircle(modifier: Modifier, count: Int) {
    // A new state is created on every recomposition from the count argument, so the drawn number
    // always matches the count the caller passes in.
    var countState = mutableStateOf(count)
    Canvas(
        modifier = modifier
            .size(dimensionResource(id = R.dimen.dp_20))
            .padding(end = dimensionResource(id = R.dimen.dp_20))
    ) {
        // The fill colour is read through the application-wide instance held by ApplicationState
        // rather than the composition's context; the !! throws if that instance is null when the
        // canvas draws.
        val paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        val context = ApplicationState.instance
        paint.color = context!!.getColor(R.color.blue1)

        val countPaint = Paint()
        countPaint.textAlign = Paint.Align.CENTER
        // Native Paint text size is in pixels, not sp, so the digits keep the same size whatever
        // the user's font scale.
        countPaint.textSize = 44f
        countPaint.color = Color.WHITE

        // drawIntoCanvas exposes the underlying android Canvas, which is what allows the
        // Paint-based drawCircle and drawText calls.
        drawIntoCanvas {
            val circleRadius = 30f
            it.nativeCanvas.drawCircle(center.x, center.y,
                circleRadius, paint)
            // drawText places the baseline, not the top, at the given y, so the baseline is
            // lowered by half the radius to roughly center the digits. Example: a center at (20,
            // 20) puts the baseline at y = 35.
            it.nativeCanvas.drawText(countState.value.toString(), center.x, center.y + circleRadius / 2,
                countPaint)
        }
    }
}

/**
 * Lays out the search bar above a NavHost that starts at the parent list. Each child level
 * receives the tapped item's ID as the path argument itemId and reads it back from the back-stack
 * entry; a missing argument bundle or ID makes the !! throw. Passing the same controller to
 * SearchBar lets its back and cancel actions pop this inner stack.
 */
@Composable
fun ListUi(dataType: DataType, questionID: String, masterData: MasterData, questionnaireViewModel: QuestionnaireViewModel) {
    // rememberNavController keeps the same controller across recompositions, so this picker keeps
    // its own back stack while it stays composed.
    val navHostController = rememberNavController()
    Column {
        SearchBar(questionID, navHostController, questionnaireViewModel, dataType)
        NavHost(
            navController = navHostController,
            startDestination = ParentListRoute.route,
        ) {
            composable(ParentListRoute.route) {
                // A null data list falls back to an empty ArrayList; a non-null list must already
                // be an ArrayList, since the cast would throw otherwise.
                ParentView(dataType, questionID, (masterData.data ?: ArrayList<DataItem>()) as ArrayList<DataItem>, navHostController, questionnaireViewModel)
            }
            // Navigating with the item ID appended after a slash fills the placeholder, so an ID
            // of 42 gives itemId "42".
            composable(
                FirstChildRoute.route + "/{itemId}"
            ) {  navBackStackEntry ->
                val itemId = navBackStackEntry.arguments!!.getString("itemId")
                FirstChild(
                    dataType = dataType, questionID = questionID, itemId!!, questionnaireViewModel,
                    navHostController
                )
            }
            composable(SecondChildRoute.route + "/{itemId}") {  navBackStackEntry ->
                val itemId = navBackStackEntry.arguments!!.getString("itemId")
                SecondChild(
                    dataType = dataType, questionID = questionID, itemId!!, questionnaireViewModel,
                    navHostController
                )
            }
            composable(ThirdChildRoute.route + "/{itemId}") {  navBackStackEntry ->
                val itemId = navBackStackEntry.arguments!!.getString("itemId")
                // The third level receives no questionID, unlike the first two levels.
                ThirdChild(
                     dataType = dataType,itemId!!, questionnaireViewModel,
                    navHostController
                )
            }
            // SearchBar navigates here when its text field gains focus and pops this entry again
            // when Cancel is tapped.
            composable(SearchRoute.route) {
                searchUI(
                    dataType = dataType, navHostController,
                    questionnaireViewModel
                )
            }
        }
    }
}

/**
 * Shows the selection count with a Selected link that expands the bottom sheet, and an apply
 * action that stores the selection under questionID and leaves the picker. Which selection flow is
 * observed depends on dataType; for any other type the list stays empty, so only apply is shown.
 */
@SuppressLint("RestrictedApi", "UnrememberedMutableState")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MasterUiBottomBar(
    dataType: DataType,
    questionID: String,
    questionnaireViewModel: QuestionnaireViewModel,
    bottomSheetScaffoldState: BottomSheetScaffoldState,
    parentNavHostController: NavHostController
) {
    // This scope is tied to the composition and lets a click handler run the suspending sheet
    // expansion.
    val coroutineScope = rememberCoroutineScope()
    // The default empty list covers data types without a selection flow; each of the three known
    // types replaces it with the state collected from its own flow.
    var list: MutableState<List<DataItem>> = mutableStateOf(emptyList())
    when (dataType) {
        DataType.CommodityType -> {
            // collectAsState recomposes the bar whenever the view model's commodity selection flow
            // emits a new list.
            list = questionnaireViewModel.getSelectedDataItemsFlow().collectAsState() as MutableState<List<DataItem>>
        }

        DataType.RegionType -> {
            list = questionnaireViewModel.getSelectedRegionItemsFlow().collectAsState() as MutableState<List<DataItem>>
        }

        DataType.DepartmentType -> {
            list = questionnaireViewModel.getSelectedDepartmentItemsFlow().collectAsState() as MutableState<List<DataItem>>
        }

        else -> {
        }
    }

    BottomAppBar(
        backgroundColor = colorResource(id = R.color.white),
    ) {
        Column {
            Divider(color = colorResource(id = R.color.gray9), thickness = dimensionResource(id = R.dimen.dp_1))
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .padding(start = dimensionResource(id = R.dimen.dp_16), end = dimensionResource(id = R.dimen.dp_16))
            ) {
                // The count circle sits at the start, the Selected text is linked to the circle's
                // end, and apply is pinned to the end; each is centered vertically by linking top
                // and bottom to the parent.
                val (countRef, selectedRef, applyRef) = createRefs()
                // With nothing selected, neither the circle nor the Selected link is composed.
                // With three selected items the circle shows "3".
                if (list.value.isNotEmpty()) {
                    CountCircle(
                        modifier = Modifier.constrainAs(countRef) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        },
                        count = list.value.size
                    )
                    Text(
                        text = stringResource(id = R.string.SELECTED),
                        modifier = Modifier
                            .constrainAs(selectedRef) {
                                start.linkTo(countRef.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                            .clickable {
                                coroutineScope.launch {
                                    // expand() suspends until the sheet animation finishes, which
                                    // is why it is launched in the coroutine scope instead of
                                    // being called from the click directly.
                                    bottomSheetScaffoldState.bottomSheetState.expand()
                                }
                            }
                            .semantics {
                                testTag = "MasterDataHomeText5"
                            },
                        color = colorResource(id = R.color.blue1),
                        fontSize = 16.sp
                    )
                }
                Text(
                    text = stringResource(id = R.string.APPLY),
                    modifier = Modifier
                        .constrainAs(applyRef) {
                            end.linkTo(parent.end)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                        .clickable {
                            // In a repeatable alternative's edit mode the selection is saved
                            // and the screen pops back to the caller. Otherwise the screen
                            // navigates up first and then opens the questionnaire screen after
                            // saving. Both paths clear valuesByKeyFlow and the live selection list
                            // for this data type.
                            if (questionnaireViewModel.isEditMode()) {
                                questionnaireViewModel.getMultiSelectValuesFlow().value.clear()
                                // Leaving edit mode here means the next apply takes the
                                // navigate-up branch unless edit mode is set again.
                                questionnaireViewModel.setRepeatableEditMode(false)
                                if (dataType == DataType.CommodityType) {
                                    // The selected items are copied into a new list before the
                                    // live list is cleared in place, so the entry stored under
                                    // questionID keeps them. Example: two selected items end up in
                                    // the map while the live list becomes empty.
                                    val selectedItems = ArrayList<DataItem>()
                                    for (item in questionnaireViewModel.getSelectedDataItemsFlow().value as ArrayList<DataItem>) {
                                        DataItem()
                                        selectedItems.add(item)
                                    }
                                    questionnaireViewModel.getCommodityDataItems()[questionID] = selectedItems
                                    (questionnaireViewModel.getSelectedDataItemsFlow().value as ArrayList<DataItem>).clear()
                                } else if (dataType == DataType.RegionType) {
                                    // The same copy-then-clear step for regions, keyed by
                                    // questionID in the region map.
                                    val selectedItems = ArrayList<DataItem>()
                                    for (item in questionnaireViewModel.getSelectedRegionItemsFlow().value as ArrayList<DataItem>) {
                                        DataItem()
                                        selectedItems.add(item)
                                    }
                                    questionnaireViewModel.getRegionDataItems()[questionID] = selectedItems
                                    (questionnaireViewModel.getSelectedRegionItemsFlow().value as ArrayList<DataItem>).clear()
                                } else if (dataType == DataType.DepartmentType) {
                                    // The same copy-then-clear step for departments, keyed by
                                    // questionID in the department map.
                                    val selectedItems = ArrayList<DataItem>()
                                    for (item in questionnaireViewModel.getSelectedDepartmentItemsFlow().value as ArrayList<DataItem>) {
                                        DataItem()
                                        selectedItems.add(item)
                                    }
                                    questionnaireViewModel.getDepartmentDataItems()[questionID] = selectedItems
                                    (questionnaireViewModel.getSelectedDepartmentItemsFlow().value as ArrayList<DataItem>).clear()
                                }
                                // One entry is popped off the parent stack, which returns to the
                                // screen that opened the picker.
                                parentNavHostController.popBackStack()
                            } else {
                                // Navigation only updates the back stack, so the saving steps
                                // below still run in this same click handler after it.
                                parentNavHostController.navigateUp()
                                questionnaireViewModel.getMultiSelectValuesFlow().value.clear()
                                // The per-type copies match the edit-mode branch, so both paths
                                // leave the question's map entry filled and the live selection
                                // empty.
                                if (dataType == DataType.CommodityType) {
                                    val selectedItems = ArrayList<DataItem>()
                                    for (item in questionnaireViewModel.getSelectedDataItemsFlow().value as ArrayList<DataItem>) {
                                        DataItem()
                                        selectedItems.add(item)
                                    }
                                    questionnaireViewModel.getCommodityDataItems()[questionID] = selectedItems
                                    (questionnaireViewModel.getSelectedDataItemsFlow().value as ArrayList<DataItem>).clear()
                                } else if (dataType == DataType.RegionType) {
                                    val selectedItems = ArrayList<DataItem>()
                                    for (item in questionnaireViewModel.getSelectedRegionItemsFlow().value as ArrayList<DataItem>) {
                                        DataItem()
                                        selectedItems.add(item)
                                    }
                                    questionnaireViewModel.getRegionDataItems()[questionID] = selectedItems
                                    (questionnaireViewModel.getSelectedRegionItemsFlow().value as ArrayList<DataItem>).clear()
                                } else if (dataType == DataType.DepartmentType) {
                                    val selectedItems = ArrayList<DataItem>()
                                    for (item in questionnaireViewModel.getSelectedDepartmentItemsFlow().value as ArrayList<DataItem>) {
                                        DataItem()
                                        selectedItems.add(item)
                                    }
                                    questionnaireViewModel.getDepartmentDataItems()[questionID] = selectedItems
                                    (questionnaireViewModel.getSelectedDepartmentItemsFlow().value as ArrayList<DataItem>).clear()
                                }
                                // This happens after the live selection list is cleared, so the
                                // questionnaire screen only sees the copy saved under questionID.
                                // The questionnaire screen the navigation up left on top is
                                // reused, not stacked again.
                                parentNavHostController.navigate(QuestionnaireScreenRoute.route) { launchSingleTop = true }
                            }
                        }
                        .semantics {
                            testTag = "MasterDataHomeText7"
                        },
                    color = colorResource(id = R.color.blue1),
                    fontSize = 16.sp
                )
            }
        }
    }
}

/**
 * Shows a back arrow, a text field that switches the inner host to the search destination when it
 * gains focus, and a Cancel action that leaves search mode. Each change to the text is sent to the
 * view model's search channel, and userQuerySearch then runs for the data type. On every
 * recomposition it also pushes the current label for the data type into the view model.
 */
@OptIn(ExperimentalComposeUiApi::class)
@SuppressLint("RestrictedApi")
@Composable
fun SearchBar(
    questionID: String,
    navHostController: NavHostController,
    questionnaireViewModel: QuestionnaireViewModel,
    dataType: DataType
) {
    // The label is the first element of the value stored for this question, or "" when the map has
    // no entry; first() throws if the entry exists but is empty.
    val dataByKey by questionnaireViewModel.getMultiSelectValuesFlow().collectAsState()
    val name = if (dataByKey.containsKey(questionID)) {
        dataByKey[questionID]!!.first()
    } else {
        ""
    }
    // This call runs during composition, so the label is set again on every recomposition of
    // SearchBar.
    questionnaireViewModel.setLabelForType(dataType, name)

    // The expanded routes are copied into a new Stack on each recomposition, in list order, so the
    // last route is on top. Example: routes [A, B] make pop() return B.
    val routState = questionnaireViewModel.getExpandedRoutes().collectAsState()
    var routeStack = Stack<String>()

    routState.value.forEach {
        routeStack.push(it)
    }

    // Remembering the requester keeps the same instance attached to the field across
    // recompositions.
    val focusRequester = remember {
        FocusRequester()
    }
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // The typed text survives recomposition but is lost once SearchBar leaves the composition.
    var searchText = remember {
        mutableStateOf("")
    }

    // isExpanded follows the field's focus and decides the field width, whether the back arrow
    // shows and whether Cancel shows.
    var isExpanded by remember {
        mutableStateOf(false)
    }
    // the search field gets narrower while the cancel action is shown
    val searchFieldWidth = if (isExpanded) 310 else 400

    Row(
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen.dp_16),
                end = dimensionResource(id = R.dimen.dp_16),
                top = dimensionResource(id = R.dimen.dp_12)
            )
            .wrapContentWidth()
            .animateContentSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back is offered only when a child level is expanded and search is not active. A tap that
        // arrives once the stack is empty is ignored, so pop() below never runs on an empty stack.
        AnimatedVisibility(visible = routState.value.isNotEmpty() && !isExpanded) {
            IconButton(
                onClick = {
                    if (routeStack.isNotEmpty()) {
                        // Pops one level of the inner stack, sets the label again from the value
                        // captured at composition, and then passes the topmost expanded route to
                        // toggleExpandedRoute.
                        navHostController.popBackStack()
                        questionnaireViewModel.setLabelForType(dataType, name)
                        questionnaireViewModel.toggleExpandedRoute(routeStack.pop())
                    }
                },
                modifier = Modifier.semantics {
                    testTag = "MasterDataHomeText1"
                }
            ) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        }

        // The field is 400 dp wide normally and 310 dp in search mode; animateContentSize on the
        // row animates the change between the two.
        Box(
            modifier = Modifier
                .width(searchFieldWidth.dp)
                .height(dimensionResource(id = R.dimen.dp_36))
                .padding(end = dimensionResource(id = R.dimen.dp_8))
        ) {
            val keyboardController = LocalSoftwareKeyboardController.current
            BasicTextField(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Gaining focus navigates the inner host to the search destination. Losing
                        // focus only clears isExpanded and pops nothing; leaving the search
                        // destination is done by Cancel.
                        isExpanded = it.isFocused
                        if (it.isFocused) navHostController.navigate(
                            SearchRoute.route
                        )
                    }
                    .semantics {
                        testTag = "MasterDataHomeTextfield1"
                    },
                value = searchText.value,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        keyboardController?.hide()
                    }
                ),
                onValueChange = {
                    searchText.value = it
                    coroutineScope.launch {
                        // send can suspend until the channel accepts the text, which is why this
                        // runs in a coroutine; userQuerySearch runs only after send returns.
                        questionnaireViewModel.getSearchChannel().send(searchText.value)
                        questionnaireViewModel.userQuerySearch(dataType)
                    }
                },
                singleLine = true,
                decorationBox = { innerTextField ->
                    innerTextField()
                }
            )
            // While the text is empty, a hint is drawn over the field in the same Box, shifted
            // right by the dp_42 start padding.
            if (searchText.value.isEmpty()) {
                Text(
                    modifier = Modifier
                        .padding(start = dimensionResource(id = R.dimen.dp_42), top = dimensionResource(id = R.dimen.dp_5))
                        .semantics {
                            testTag = "MasterDataHomeText2"
                        },
                    text = stringResource(
                        id = when {
                            // Any data type other than commodity or region, not only department,
                            // gets the department hint.
                            dataType == DataType.CommodityType -> R.string.SEARCH_COMMODITY
                            dataType == DataType.RegionType -> R.string.SEARCH_REGION
                            else -> R.string.SEARCH_DEPARTMENT
                        }
                    ),
                    fontSize = 16.sp,
                    color = colorResource(id = R.color.gray6),
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto))
                )
            }
        }

        // Cancel clears the search flag, focus and text, then pops the search destination. Setting
        // the text here does not trigger onValueChange, so no empty query is sent to the search
        // channel.
        AnimatedVisibility(visible = isExpanded) {
            Text(
                modifier =
                Modifier
                    .clickable(enabled = true) {
                        isExpanded = false
                        focusManager.clearFocus()
                        searchText.value = ""
                        navHostController.popBackStack()
                    }
                    .semantics {
                        testTag = "MasterDataHomeText4"
                    },
                text = stringResource(id = R.string.CANCEL),
                color = colorResource(id = R.color.blue1)
            )
        }
    }
}
