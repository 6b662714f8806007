/*
 * Builds two parts of the order detail screen from one OrderDetailViewState: the body of the
 * actions bottom sheet and the tabbed detail area below the app bar. The sheet keeps no state of
 * its own. It reads flags and labels from the view state and calls back through one lambda per
 * entry. The tab layout builds its title list from the view state and keeps only the selected
 * index in local Compose state. It then picks its content by comparing the selected title with the
 * same resource strings used to build the list. Clicks inside the tabs leave through onItemClick
 * or onAction, wrapped in the action types that onAction accepts.
 */
package app.orders.ui

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.insets.ProvideWindowInsets
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import app.order.OrderAction
import app.order.OrderViewModelEvent
import app.progress.CircularProgressBar
import app.invoices.detail.downloadProgressDialog
import app.ui.events.EventEffect
import app.common.CommonUtils
import app.common.DateFormatter
import app.theme.AppTheme
import appbar.AppBar
import order.LineItem
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.launch
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.text.TextStyle
import app.compose.text.LabelDetailMedium12
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.MutableState
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel.BottomSheetType
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel.OrderDetailViewState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import order.EventResult

/**
 * Body of the actions bottom sheet. Visibility of each entry comes only from the view state flags,
 * and each click is forwarded to the matching callback.
 */
@Composable
fun sheetContent(modalSheetState:ModalBottomSheetState,orderDetailViewState:OrdersViewModel.OrderDetailViewState,onCreateInvoiceClick:()->Unit,onAddCommentClick:()->Unit,onCreateOrderConfirmationClick:()->Unit,onCreateShipNoticeClick:()->Unit,onHelpClick:()->Unit,onSoftDeterministicClick:()->Unit,onDownloadPdfClick:()->Unit,onSharePdfClick:()->Unit,onPrintPdfClick:()->Unit,onUploadOrderDataClick:()->Unit){
    // System bar insets pad the sheet so its last entries are not drawn under the navigation bar.
    ProvideWindowInsets() {
        val systemBarPadding = WindowInsets.systemBars.asPaddingValues()
        // Modifier order matters here: background is set before padding, so the sheet colour also
        // fills the inset strip under the system bars and only the entries are pushed inward.
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundPrimary)
            .padding(systemBarPadding)
        ) {
            // Entries appear in this fixed order, each behind its own flag. Help has no flag, so
            // the sheet is never empty.
            if(orderDetailViewState.isShowOrderInvoiceActionSheet) {
                // Every entry passes an empty actionHint and takes its heading text from the view
                // state, so the labels shown here are whatever strings the view model has put in
                // the state.
                CreateDetailAction(actionForForm = { onCreateInvoiceClick() },
                    actionHint = "", heading = orderDetailViewState.createInvoice,
                    leading = { LeadingIcon(resId = R.drawable.ic_action_action_description) })
            }
            // Download, share and print each have their own flag, so any mix of the three PDF
            // entries can appear, including none of them.
            if(orderDetailViewState.isDownloadPdfEnabled) {
                CreateDetailAction(
                    actionForForm = {onDownloadPdfClick()}, actionHint = "",
                    heading = orderDetailViewState.downloadPdf,
                    leading = { LeadingIcon(resId = R.drawable.ic_action_file_file_download) })
            }
            if(orderDetailViewState.isSharePdfEnabled) {
                CreateDetailAction(
                    actionForForm = {onSharePdfClick()}, actionHint = "",
                    heading = orderDetailViewState.share,
                    leading = { LeadingIcon(resId = R.drawable.ic_action_social_share) })
            }
            if(orderDetailViewState.isPrintPdfEnabled) {
                CreateDetailAction(
                    actionForForm = {onPrintPdfClick()}, actionHint = "",
                    heading = orderDetailViewState.print,
                    leading = { LeadingIcon(resId = R.drawable.ic_action_action_print) })
            }
            // The order confirmation and ship notice entries come after the PDF entries, whatever
            // combination of flags is set.
            if (orderDetailViewState.isShowOrderConfirmation) {
                CreateDetailAction(actionForForm = { onCreateOrderConfirmationClick() },
                    actionHint = "",
                    heading = orderDetailViewState.createOrderConfirmation,
                    leading = {
                        LeadingIcon(resId = R.drawable.ic_action_action_get_app)
                    })
            }
            if (orderDetailViewState.isShowCreateShipNotice) {
                CreateDetailAction(actionForForm = { onCreateShipNoticeClick() },
                    actionHint = "",
                    heading = orderDetailViewState.createShipNotice,
                    leading = { LeadingIcon(resId = R.drawable.ic_sap_icon_truck) })
            }

            // Help sits between ship notice and the soft deterministic entry, so it is the last
            // row only when both of the flags that follow it are false.
            CreateDetailAction(
                actionForForm = { onHelpClick() }, actionHint = "",
                heading = orderDetailViewState.help,
                leading = { LeadingIcon(resId = R.drawable.ic_action_action_help) })
            if (orderDetailViewState.isShowSoftDeterministic) {
                // The heading is passed here as the third positional argument, between named
                // arguments, rather than by name as in the other entries.
                CreateDetailAction(
                    actionForForm = { onSoftDeterministicClick() },
                    actionHint = "",
                    orderDetailViewState.softDeterministic,
                    leading = {
                        LeadingIcon(resId = R.drawable.ic_action_action_view_headline )
                    })
            }
            // Upload order data is the last possible entry, and it shows only when its menu flag
            // is set.
            if (orderDetailViewState.isShowUploadOrderDataMenu) {
                CreateDetailAction(
                    actionForForm = { onUploadOrderDataClick() },
                    actionHint = "",
                    heading = orderDetailViewState.uploadOrderData,
                    leading = { LeadingIcon(resId = R.drawable.ic_action_upload_2) })
            }
        }
    }

}




/**
 * Tabs for line items, milestones, header and history. Line items only appear when
 * lineItemVisibility is set.
 */
@Composable
fun OrdersTabLayout(orderDetailViewState: OrdersViewModel.OrderDetailViewState, onItemClick: (LineItem, Int) -> Unit, onAction: OrderContract.OnAction) {
    // The title list is rebuilt on every recomposition. Its order is Line Items (optional),
    // Milestone, Header, History, so every index after Line Items shifts by one when that tab is
    // absent.
    val tabTitles = mutableListOf<String>()
    // Example: with this flag off the list holds three titles and index 0 is Milestone; with it on
    // there are four titles and Milestone is index 1.
    if (orderDetailViewState.lineItemVisibility) {
        tabTitles.add( StringResources.getString(R.string.LINE_ITEMS))
    }

    // Milestone is always added, so the list always has at least Milestone, one header title and
    // History.
    tabTitles.add( StringResources.getString(R.string.antere_order_detail_milestone))




    // The header title is built by looking up costCenterValues with costCenterTypeValue and
    // putting the result into the placeholder of the formatted header string.
    if (orderDetailViewState.isHeaderCostCenterVisible) {
        // This formatted title must match the one rebuilt in the header branch below, or the
        // header tab would render no content.
        val headerText = String.format( StringResources.getString(R.string.antere_order_detail_header_with_header), orderDetailViewState.costCenterValues.get(orderDetailViewState.costCenterTypeValue))
        // Exactly one of the two header titles is added, and the header content branch below
        // accepts either one.
        tabTitles.add(headerText)
    } else {
        tabTitles.add( StringResources.getString(R.string.HEADER))
    }

    // History is always the last title, so its index is the list size minus one.
    tabTitles.add( StringResources.getString(R.string.HISTORY))


    // The selection is kept as an index, not a title, and uses plain remember. It resets to 0 when
    // this leaves composition, and it keeps its number if the title list changes length.
    var state by remember { mutableStateOf(0) }

    // The column fills the available height, so the tab content below the tab row takes the
    // remaining space on a white background.
    Column(modifier = Modifier.background(Color.White).fillMaxHeight()) {

        // A scrollable row lets the titles slide sideways when they do not fit, which can happen
        // because the header title grows with the cost center text.
        ScrollableTabRow(
            selectedTabIndex = state,
            backgroundColor = AppTheme.colors.primary,
            contentColor = Color.White
        ) {
            // A tap only writes the tab's index into state; recomposition then runs the title
            // comparison below and swaps the content.
            tabTitles.forEachIndexed { index, title ->
                Tab(text = { Text(title) },
                    selected = state == index,
                    onClick = { state = index })
            }
        }

        // Content is picked by comparing the selected title to the same strings used to build the
        // list. This makes the choice independent of whether the Line Items tab is present.
        // products must be non-null here, since !! throws on null.
        if (tabTitles[state] == StringResources.getString(R.string.LINE_ITEMS)) {
            // showCosts is the inverse of hideAmount. The other fields and both callbacks are
            // passed straight through from the view state and caller.
            ProductListItem(products = orderDetailViewState.products!!, showCosts = !orderDetailViewState.hideAmount, isAllItemService = orderDetailViewState.isAllItemService, onItemClick = onItemClick, totalAmount = orderDetailViewState.totalAmount, onAction = onAction, showItemClickIcon = orderDetailViewState.showItemClickIcon)
        } else if (tabTitles[state] == StringResources.getString(R.string.antere_order_detail_milestone)) {
            // Only these five milestone actions are forwarded to onAction. Any other action is
            // dropped.
            MilestonesScreen(orderDetailViewState = orderDetailViewState, handleEvent = { action ->
                when (action) {
                    is AddCompletionNotes -> onAction(AddCompletionNotes(action.milestone))
                    is ItemMilestoneClick -> onAction(ItemMilestoneClick(action.item))
                    is ItemMilestoneLongClick -> onAction(ItemMilestoneLongClick(action.item))
                    is ActionPClick -> onAction(ActionPClick(action.data))
                    is ActionOClick -> onAction(ActionOClick(action.data))
                    else -> {}
                }
            })
        } else if (tabTitles[state] == StringResources.getString(R.string.HISTORY)) {
            // A loading error wins over data. A null or empty list shows the empty history screen.
            if (orderDetailViewState.OrderCollaborationsViewState.errorLoading) {
                // ErrorScreen is shown without arguments, so the error view carries no detail from
                // the view state.
                ErrorScreen()
            } else if (orderDetailViewState.OrderCollaborationsViewState.content.dataModelList.isNullOrEmpty()) {
                // The empty history screen uses the fixed no-history text and the history
                // illustration.
                EmptyResultScreen(title = StringResources.getString(R.string.NO_HISTORY),image = R.drawable.theme_notext_illustration_history)
            } else {
                // isAllDataLoaded is fixed to true, and each history event is wrapped in
                // HistoryAction before it reaches onAction.
                CollaborationItemList(
                    modifier = Modifier,
                    states = orderDetailViewState.OrderCollaborationsViewState.content.dataModelList!!,
                    onEvent = { event -> onAction(HistoryAction(event)) },
                    isAllDataLoaded = true
                )
            }
        } else if(tabTitles[state] == String.format( StringResources.getString(R.string.antere_order_detail_header_with_header), orderDetailViewState.costCenterValues.get(orderDetailViewState.costCenterTypeValue)) || tabTitles[state] == StringResources.getString(R.string.HEADER)){
            // Header rows are collected in fieldDetails order, leaving out the excluded element
            // ids and any field without a display value.
            val mutableList: MutableList<DetailItem> = ArrayList()
            var title: String
            var value: String
            // y walks fieldDetails by index. It advances at the end of every pass, including
            // passes for skipped fields, so the loop ends after exactly size passes.
            var y = 0
            // fieldDetails must be non-null when the header tab is shown, since !! throws on null.
            while (y < orderDetailViewState.fieldDetails!!.size) {
                val fieldDetail = orderDetailViewState.fieldDetails!![y]
                // Element ids are compared ignoring case, so "TotalAmount" is skipped the same as
                // "totalAmount".
                if (fieldDetail.elementId.equals("totalAmount", ignoreCase = true).not() &&
                    fieldDetail.elementId.equals("baseOrderDate", ignoreCase = true).not() &&
                    fieldDetail.elementId.equals("baseOrderDate", ignoreCase = true).not() &&
                    fieldDetail.elementId.equals("externalCode", ignoreCase = true).not() &&
                    fieldDetail.elementId.equals("customOrderType", ignoreCase = true).not()) {
                    // A field with an empty displayValue is left out entirely, because
                    // displayValue becomes the row title.
                    if (!TextUtils.isEmpty(fieldDetail.displayValue)) {
                        title = CommonUtils.getString(fieldDetail.displayValue)
                        value = CommonUtils.getString(fieldDetail.value)
                        // A field counts as an address either by an elementType of AddressPicker
                        // or by a displayValue of shipto_address; both checks ignore case.
                        if ("AddressPicker".equals(fieldDetail.elementType, ignoreCase = true) ||  fieldDetail.displayValue.equals("shipto_address", ignoreCase = true)) {
                            val requestorAddress = orderDetailViewState.requestorAddress
                            if (requestorAddress != null) {
                                if (!TextUtils.isEmpty(requestorAddress.status)) {
                                    // Example: a title of Ship To with a status of Active becomes
                                    // "Ship To (Active)". A null requestorAddress or an empty
                                    // status leaves the title unchanged.
                                    title += " (" + requestorAddress.status + ')'
                                }
                            }
                        }
                        // The "id" element shows documentNumber in place of the field's own value.
                        val item = DetailItem(if (fieldDetail.elementId.equals("id", true)) orderDetailViewState.documentNumber else value, title = title)
                        // Rows are appended in the order the loop accepts them, so the summary
                        // keeps the server's field order.
                        mutableList.add(item)
                    }
                }
                y++
            }


            // The header content stacks the key-value rows, the cost center list and the requestor
            // block, with dividers between them.
            Column(Modifier.padding(start = 10.dp, end = 10.dp, top = 10.dp)) {
                // SummaryKeyValuePairs gets the whole list built above; an empty list still leaves
                // the dividers and sections below in place.
                SummaryKeyValuePairs(mutableList)
                Divider(
                    color = Color.LightGray,
                    thickness = 1.dp,
                    modifier = Modifier.padding(vertical = 10.dp)
                )

                // remember is keyed on costCentersTotalData, so the cost center list is rebuilt
                // whenever that data changes.
                val costCenterItems by remember(orderDetailViewState.costCentersTotalData) {  mutableStateOf(generateCostCenterItemList(orderDetailViewState.costCentersTotalData, orderDetailViewState))}
                Column(modifier = Modifier.padding(start = 24.dp)) {
                    Text(text = StringResources.getString(R.string.cost_center), style = AppTheme.typography.caption)
                    // WrappedContent supplies whether all items are shown, the requested item
                    // count, the modifier and label for the toggle button, and a setter for the
                    // count. The list is requestedNumOfItems × 50 dp tall when expanded and 180 dp
                    // otherwise, so 13 requested items give 650 dp.
                    WrappedContent(data = costCenterItems) {shouldShowAll, requestedNumOfItems, viewMoreOrdesModifier, label, onRequestedNumOfItemsChange ->
                        LazyColumn(
                            Modifier.height(if (shouldShowAll) (requestedNumOfItems * 50).toInt().dp else 180.dp)
                        ) {
                            // Items come from the remembered costCenterItems, so the list changes
                            // only when costCentersTotalData changes.
                            items(costCenterItems) { item ->
                                KeyValueItem(item = item)
                            }
                        }
                        // While all items are shown, a tap resets the count to 3. Otherwise a tap
                        // adds 10, so from 3 the next tap asks for 13.
                        TextButton(
                            modifier = viewMoreOrdesModifier,
                            onClick = {
                                if (shouldShowAll) onRequestedNumOfItemsChange(3) else onRequestedNumOfItemsChange(requestedNumOfItems + 10)
                            },
                            elevation = null,
                        ) {
                            Text(
                                label,
                                style = AppTheme.typography.labelMedium.copy(color = AppTheme.colors.primary)
                            )
                            // The arrow points up while expanded and down while collapsed. It has
                            // no content description, so the label text carries the meaning of the
                            // button.
                            Icon(
                                if (shouldShowAll) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown,
                                contentDescription = null
                            )
                        }
                    }
                }
                Divider(
                    color = Color.LightGray,
                    thickness = 1.dp,
                    modifier = Modifier.padding(vertical = 10.dp)
                )
                // ItemDetailAddressValue is given the requestor address as it is, which may be
                // null, together with the Requestor label.
                ItemDetailAddressValue(orderDetailViewState.requestorAddress, StringResources.getString(R.string.REQUESTOR))
                (orderDetailViewState.requestorAddress?.let { orderDetailViewState.requesterEmailAddress + " | " + it.contactName })?.let {
                    Text(
                        text = it,
                        style = AppTheme.typography.body.copy(letterSpacing = 0.2.sp, fontWeight = FontWeight.Bold),
                        modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp)
                    )
                }
            }
        }
    }
}
