/*
 * Renders the detail screen for one order from an OrdersViewModel.OrderDetailViewState, and routes
 * every user tap back out as an OrderAction or OrderViewModelEvent through the two callbacks it
 * receives. OrderDetailScreen wraps everything in a modal bottom sheet whose contents SheetContent
 * picks from the state's bottomSheetType. The body stacks a header (buyer, number, amount pill,
 * status), the tab row from OrdersTabLayout and a bottom bar. The tab row switches between line
 * items (built from OrderItem), an info panel and a Timeline of EventResult entries drawn with
 * TimeLineEntryLayout and TimeLineDescriptionBox. WrappedContent is a generic helper that tracks
 * how many items of a list are shown and hands a "view more/less" label to its content.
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
 * Stateless screen: everything shown is read from orderDetailViewState, and nothing here changes
 * it directly. Taps become handleEvent(OrderAction) or executeViewModelEvent(OrderViewModelEvent)
 * calls, and the caller owns and recomposes the state. isActionsEnabled only reaches
 * BottomBarContent and defaults to false.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OrderDetailScreen(
    isActionsEnabled: Boolean = false,
    orderDetailViewState: OrdersViewModel.OrderDetailViewState,
    modalSheetState: ModalBottomSheetState,
    viewModel: OrdersViewModel,
    executeViewModelEvent: (OrderViewModelEvent) -> Unit,
    handleEvent: (OrderAction) -> Unit
) {
    // Scope tied to this composition; the More button uses it to open the sheet, and
    // BottomBarContent receives it with the same sheet state.
    val coroutineScope = rememberCoroutineScope()
    // One-shot events from the view model are forwarded to executeViewModelEvent, and
    // setEventConsumed is handed to EventEffect alongside them.
    EventEffect(orderDetailViewState.eventFromViewModel, viewModel::setEventConsumed) { event ->
        executeViewModelEvent(event)
    }
    // Each sheet row is given a lambda that maps one tap to exactly one OrderAction. The only
    // exception is confirm entire order, which goes through
    // executeViewModelEvent(ShowConfirmEntireOrderScreen) instead of handleEvent.
    ModalBottomSheetLayout(
        sheetContent = {
            SheetContent(
                modalSheetState,
                orderDetailViewState,
                { executeViewModelEvent(OrderViewModelEvent.ShowConfirmEntireOrderScreen) },
                { handleEvent(OrderAction.ConfirmEntireOrderOnWebClicked) },
                { handleEvent(OrderAction.OpenWebVersionClicked) },
                { handleEvent(OrderAction.UpdateLineItemClicked) },
                { handleEvent(OrderAction.ViewPdfClicked) },
                { handleEvent(OrderAction.CreateServiceEntrySheetClicked) },
                { handleEvent(OrderAction.CreateAdvanceShipNoticeClicked) },
                { handleEvent(OrderAction.CreateInvoiceClicked) },
                { handleEvent(OrderAction.CreateCreditMemoClicked) },
                { handleEvent(OrderAction.RejectEntireOrderClicked) }
            )
        },
        sheetState = modalSheetState,
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
    ) {
        // While isloading is true, only the spinner is drawn inside the sheet layout. No header,
        // tabs or bottom bar are composed.
        if (orderDetailViewState.isloading) {
            CircularProgressBar()
        } else {
            // The weights 0.7 and 0.1 split the height left after unweighted children in the ratio
            // 7:1. For example, 800px of free height gives 700px to the content and 100px to the
            // bottom bar.
            Column {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.7f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title comes from a string resource, the colour is the theme primary, and
                    // the action slot receives the content lambda that follows.
                    AppBar(
                        stringResource(R.string.ORDER),
                        AppTheme.colors.primary,
                        {
                            // AppBarContent gets the same handleEvent and state, so its controls
                            // report through the same path as the rest of the screen.
                            AppBarContent(handleEvent, orderDetailViewState)
                            // ShowBottomSheet is sent first so the state can set bottomSheetType,
                            // which chooses what SheetContent draws. The sheet is then shown
                            // asynchronously in coroutineScope.
                            IconButton(onClick = {
                                handleEvent(OrderAction.ShowBottomSheet)
                                coroutineScope.launch { modalSheetState.show() }
                            }) {
                                // The icon has no content description, so accessibility services
                                // get no label for this button.
                                Icon(Icons.Default.MoreVert, contentDescription = null)
                            }
                        }
                    ) {
                        // Trailing lambda given to AppBar; when AppBar calls it, ClearAllRequested
                        // is sent.
                        handleEvent(OrderAction.ClearAllRequested)
                    }
                    // A null buyer name renders as an empty Text, so the layout keeps its spacing
                    // either way.
                    Text(
                        orderDetailViewState.buyerName ?: "",
                        modifier = Modifier.padding(top = dimensionResource(R.dimen._31sdp)),
                        fontSize = AppTheme.typography.title.fontSize,
                        fontFamily = AppTheme.typography.title.fontFamily
                    )
                    // The blanket-order badge row is composed only when isBlanket is true;
                    // otherwise it takes no space at all.
                    if (orderDetailViewState.isBlanket) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = dimensionResource(R.dimen._8sdp)),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painterResource(R.drawable.ic_sap_icon_clinical_fast_tracker),
                                "order_detail_extra_icon",
                                tint = AppTheme.colors.accent
                            )
                            Text(
                                stringResource(R.string.BLANKET_ORDER),
                                fontSize = AppTheme.typography.body.fontSize,
                                fontFamily = AppTheme.typography.body.fontFamily
                            )
                        }
                    }
                    // A null document number also falls back to an empty string.
                    Text(
                        orderDetailViewState.documentNumber ?: "",
                        modifier = Modifier.padding(bottom = dimensionResource(R.dimen._8sdp)),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily
                    )
                    // Modifiers apply in order: the outline is drawn with the 69dp rounded shape,
                    // and then clip makes the primary background fill only that rounded area.
                    Column(
                        modifier = Modifier
                            .border(ButtonDefaults.outlinedBorder, RoundedCornerShape(69.dp))
                            .clip(RoundedCornerShape(69.dp))
                            .background(AppTheme.colors.primary),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // hideAmount replaces the figure with a localized placeholder, so no
                        // currency code or total is read in that case.
                        val amountText = if (orderDetailViewState.hideAmount) {
                            stringResource(R.string.UNDISCLOSED)
                        } else {
                            // The Float total is turned into a String before building the
                            // BigDecimal, so 12.5f becomes exactly 12.5 rather than a binary
                            // expansion. A null total becomes 0f, which gives the string "0.0".
                            // The "%s" format passes the formatted currency string through
                            // unchanged.
                            String.format(
                                "%s",
                                CommonUtils.formatCurrency(
                                    orderDetailViewState.currenyCode ?: "",
                                    BigDecimal((orderDetailViewState.totalAmount ?: 0f).toString())
                                )
                            )
                        }
                        Text(
                            amountText,
                            modifier = Modifier.padding(top = dimensionResource(R.dimen._8sdp)),
                            color = AppTheme.colors.textOnPrimary,
                            fontSize = AppTheme.typography.headline.fontSize,
                            fontFamily = AppTheme.typography.headline.fontFamily
                        )
                        // Status text and update date are joined with " | ". A null
                        // documentStatusUpdateDate is treated as 0 milliseconds, so the epoch date
                        // is formatted.
                        val statusText = String.format("%s", orderDetailViewState.dashBoardStatusText) + " | " +
                            DateFormatter.instance.getDateFormat().format(Date(orderDetailViewState.documentStatusUpdateDate ?: 0L))
                        // The status of an order whose latest confirmation failed opens the
                        // reasons the backend gave.
                        Text(
                            statusText,
                            modifier = Modifier.padding(
                                start = dimensionResource(R.dimen._43sdp),
                                end = dimensionResource(R.dimen._43sdp),
                                bottom = dimensionResource(R.dimen._8sdp)
                            ).clickable(orderDetailViewState.isLatestOCFailed) {
                                // A null latestOCPayloadId is sent as an empty string. The click
                                // handler only runs when isLatestOCFailed enabled the clickable.
                                executeViewModelEvent(OrderViewModelEvent.ShowOcFailedReasons(orderDetailViewState.latestOCPayloadId ?: ""))
                            },
                            color = AppTheme.colors.secondaryTextOnPrimary,
                            fontSize = AppTheme.typography.caption.fontSize,
                            fontFamily = AppTheme.typography.caption.fontFamily
                        )
                    }
                    // Tab taps and line item selections are forwarded to handleEvent. The clicked
                    // LineItem and its list index travel in LineItemDetailRequested.
                    OrdersTabLayout(
                        orderDetailViewState,
                        detailViewClicked = { lineItem, index -> handleEvent(OrderAction.LineItemDetailRequested(lineItem, index)) },
                        handleEvent = { action -> handleEvent(action) }
                    )
                }
                // Takes the smaller weighted share of the column height next to the 0.7 content
                // column.
                BottomAppBar(
                    modifier = Modifier.weight(0.1f),
                    backgroundColor = AppTheme.colors.primary,
                    contentPadding = PaddingValues(dimensionResource(R.dimen._16sdp))
                ) {
                    // With isActionsEnabled (an order picked to invoice) only the create button
                    // shows; otherwise confirm, share and the more-actions box.
                    BottomBarContent(isActionsEnabled, handleEvent, coroutineScope, modalSheetState)
                }
                // The PDF flag and the share flag both show the same progress dialog, and
                // dismissing either one sends PdfDialogDismissed.
                if (orderDetailViewState.showPdfDialog) {
                    downloadProgressDialog { handleEvent(OrderAction.PdfDialogDismissed) }
                }
                // The flags are checked independently, so if both are true, two dialogs are
                // composed.
                if (orderDetailViewState.isShareProcessing) {
                    downloadProgressDialog { handleEvent(OrderAction.PdfDialogDismissed) }
                }
            }
        }
    }
}



/* Wrapper that keeps the number of shown items of the passed data and hands it, with a "view more/less" label and a setter for that number, to the passed composable */
@Composable
fun <T> WrappedContent(
    data: List<T>,
    initialNumOfItems: Int = 3,
    modifier: Modifier = Modifier,
    content: @Composable (Boolean, Int, Modifier, String, (Int) -> Unit) -> Unit
) {
    // Saved across configuration changes and process recreation; it starts at initialNumOfItems,
    // which defaults to 3.
    var requestedNumOfItems by rememberSaveable { mutableStateOf(initialNumOfItems) }
    // Plain remember, so this starts as true on every new composition until the effect below
    // recomputes it.
    var shouldShowAll by remember { mutableStateOf(true) }

    // The effect runs on first composition and again whenever requestedNumOfItems changes. It is
    // not keyed on data.
    LaunchedEffect(requestedNumOfItems) {
        // For example, with 5 items and 3 requested this becomes false; after the content calls
        // the setter with 5 it becomes true.
        shouldShowAll = requestedNumOfItems == data.size
    }

    // The fixed full-width layout and 4dp horizontal padding come first, and the caller's modifier
    // is appended after them.
    val viewMoreOrdesModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 4.dp)
        .then(modifier)

    // Once everything is shown, the label offers "view less"; otherwise it carries the count still
    // hidden.
    val label = if (shouldShowAll) {
        stringResource(id = R.string.view_less)
    } else {
        // With 5 items and 3 requested, this passes 2 into the view_more format string.
        val remainingItems = data.size - requestedNumOfItems
        stringResource(R.string.view_more, remainingItems)
    }

    // The content receives the show-all flag, the current count, the modifier, the label and a
    // setter. Calling the setter writes requestedNumOfItems, which triggers the effect above and a
    // recomposition.
    content(shouldShowAll, requestedNumOfItems, viewMoreOrdesModifier, label) { requestedNumOfItems = it }
}

/**
 * Draws one line item card. Tapping anywhere on it calls detailViewClicked, with no ripple because
 * indication is null. Height IntrinsicSize.Max lets both children's fillMaxHeight stretch to the
 * taller column.
 */
@Composable
fun OrderItem(lineItem: LineItem, detailViewClicked: () -> Unit) =
    Row(
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen._16sdp),
                end = dimensionResource(R.dimen._16sdp)
            )
            .background(
                AppTheme.colors.overlay15,
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { detailViewClicked() }
            )
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The weights 0.7 and 0.2 split the row width 7:2, so the text column gets about 78% of
        // the width and the arrow area about 22%.
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen._20sdp),
                    top = dimensionResource(R.dimen._20sdp),
                    bottom = dimensionResource(R.dimen._21sdp)
                )
                .fillMaxHeight()
                .weight(0.7f),
            horizontalAlignment = Alignment.Start
        ) {
            // The line number is prefixed with "#" by string concatenation, whatever type
            // lineItemNumber is.
            Text(
                text = "#" + lineItem.lineItemNumber,
                color = AppTheme.colors.link,
                fontSize = AppTheme.typography.headerOfHeader.fontSize,
                fontFamily = AppTheme.typography.headerOfHeader.fontFamily
            )
            Text(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._8sdp)),
                text = lineItem.desc ?: "",
                color = AppTheme.colors.link,
                fontSize = AppTheme.typography.headerOfHeader.fontSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTheme.typography.headerOfHeader.fontFamily
            )
            // Key labels here and below are fixed English strings rather than resources, and each
            // null value is shown as an empty string.
            LabelDetailMedium12(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                key = "Part No.:",
                value = lineItem.partNumber ?: "",
                keyStyle = TextStyle(
                    color = AppTheme.colors.link,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
                valueStyle = TextStyle(
                    color = AppTheme.colors.primaryText,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
            )
            // The customer part number appears (animated) only when buyerPartId is non-null. The
            // ?: "" inside is only a fallback for the value type.
            AnimatedVisibility(visible = lineItem.buyerPartId != null) {
                LabelDetailMedium12(
                    modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                    key = "Customer Part No.:",
                    value = lineItem.buyerPartId ?: "",
                    keyStyle = TextStyle(
                        color = AppTheme.colors.link,
                        fontSize = AppTheme.typography.headerRegular.fontSize,
                        fontFamily = AppTheme.typography.headerRegular.fontFamily
                    ),
                    valueStyle = TextStyle(
                        color = AppTheme.colors.primaryText,
                        fontSize = AppTheme.typography.headerRegular.fontSize,
                        fontFamily = AppTheme.typography.headerRegular.fontFamily
                    ),
                )
            }
            LabelDetailMedium12(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                key = "Qty (unit): ",
                value = lineItem.quantity ?: "",
                keyStyle = TextStyle(
                    color = AppTheme.colors.link,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
                valueStyle = TextStyle(
                    color = AppTheme.colors.primaryText,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
            )
            // The symbol is appended after the amount. For example, an amount of 10.5 with a code
            // mapping to "$" shows "10.5$". With no amount, only the symbol lookup result remains.
            LabelDetailMedium12(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                key = "Unit Price: ",
                value = (lineItem.unitPrice?.amount?.toString() ?: "") + CommonUtils.getCurrencySymbolForCode(
                    lineItem.unitPrice?.currencyCode
                ),
                keyStyle = TextStyle(
                    color = AppTheme.colors.link,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
                valueStyle = TextStyle(
                    color = AppTheme.colors.primaryText,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
            )
            // Unlike unit price, the subtotal is shown without any currency symbol.
            LabelDetailMedium12(
                modifier = Modifier.padding(bottom = dimensionResource(R.dimen._1sdp)),
                key = "Subtotal: ",
                value = lineItem.subTotal?.amount?.toString() ?: "",
                keyStyle = TextStyle(
                    color = AppTheme.colors.link,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
                valueStyle = TextStyle(
                    color = AppTheme.colors.primaryText,
                    fontSize = AppTheme.typography.headerRegular.fontSize,
                    fontFamily = AppTheme.typography.headerRegular.fontFamily
                ),
            )
        }
        // Right-aligns the arrow and centres it vertically across the full card height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    top = dimensionResource(R.dimen._20sdp),
                    end = dimensionResource(R.dimen._28sdp),
                    bottom = dimensionResource(R.dimen._21sdp),
                )
                .weight(0.2f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The arrow is decorative; the tap target is the whole row's clickable.
            Icon(
                painter = painterResource(R.drawable.ic_sap_icon_slim_arrow_right),
                contentDescription = "OrderItem_select_detail_arrow",
                modifier = Modifier.size(dimensionResource(R.dimen._12sdp)),
                tint = AppTheme.colors.link
            )
        }
    }

/**
 * Holds the selected tab locally and draws a three-tab row followed by the content of the selected
 * tab. Tab clicks are handled by ItemSelectAction, which receives handleEvent and the local index
 * and title states.
 */
@Composable
fun OrdersTabLayout(
    orderDetailViewState: OrdersViewModel.OrderDetailViewState,
    detailViewClicked: (LineItem, Int) -> Unit,
    handleEvent: (OrderAction) -> Unit
) {

    // remember has no key, so only the tabIndex present on first composition is used. Later
    // changes to orderDetailViewState.tabIndex do not move the selection.
    val selectedTabIndex = remember { mutableStateOf(orderDetailViewState.tabIndex) }

    // The order of these titles fixes the indices 0, 1 and 2 that the when block below maps to
    // Items, Info and Timeline.
    val tabs = listOf(
        "Items",
        "Info",
        "Timeline"
    )
    // Starts as the first title regardless of the initial tabIndex, and is handed to
    // ItemSelectAction together with the index state.
    val selectedTabTitle = remember { mutableStateOf(tabs[0]) }
    // The same 8dp rounded shape clips the whole row, so the background and indicator get rounded
    // ends.
    val tabRowShape = RoundedCornerShape(dimensionResource(id = R.dimen._8sdp))

    // Reading the state value during composition makes the row recompose whenever ItemSelectAction
    // writes a new index.
    TabRow(
        selectedTabIndex = getSelectedTabIndex(selectedTabIndex),
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen._16sdp),
                top = dimensionResource(id = R.dimen._24sdp),
                end = dimensionResource(id = R.dimen._16sdp),
                bottom = 0.dp
            )
            .clip(tabRowShape),
        backgroundColor = AppTheme.colors.tabBackground,
        contentColor = contentColorFor(backgroundColor = AppTheme.colors.surface),
        indicator = { tabs ->
            with(TabRowDefaults) {
                // Here the lambda parameter named tabs is the list of tab positions, shadowing the
                // titles list, so indexing it by the selected index places the indicator under
                // that tab.
                Indicator(
                    Modifier.tabIndicatorOffset(tabs[getSelectedTabIndex(selectedTabIndex)]),
                    color = AppTheme.colors.accent
                )
            }
        }
    ) {

        // ItemSelectAction and TabContentComposable each return a function that is invoked at once
        // with (). The first runs inside the click handler and the second inside the text slot.
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = getSelectedTabIndex(selectedTabIndex) == index,
                onClick = {
                    ItemSelectAction(
                        handleEvent,
                        index,
                        title,
                        selectedTabIndex,
                        selectedTabTitle)()
                },
                text = {
                    TabContentComposable(
                        title, orderDetailViewState, index, selectedTabIndex
                    )()
                },
                selectedContentColor = AppTheme.colors.accent
            )
        }
    }

    //Set the contents of tab layout
    when (getSelectedTabIndex(selectedTabIndex)) {
        // A null lineItems list shows an empty items screen; the item and its index are passed on
        // unchanged.
        0 -> ItemsScreen(orderDetailViewState.lineItems ?: listOf()) { item, index ->
            detailViewClicked(item, index)
        }
        // The info panel gets the whole state and sends its actions straight to handleEvent.
        1 -> InfoScreen(orderDetailViewState) { handleEvent(it) }
        // A null timelineItems list shows an empty timeline. Any index other than 0, 1 or 2
        // composes no content below the tabs.
        2 -> Timeline(orderDetailViewState.timelineItems ?: listOf())
    }
}

/**
 * Reads .value, so calling this during composition subscribes the caller to changes of the index.
 */
private fun getSelectedTabIndex(selectedTabIndex: MutableState<Int>) =
    selectedTabIndex.value

/**
 * Writing the state triggers recomposition of every reader: the tab row, the indicator and the
 * content branch.
 */
private fun setSelectedTabIndex(
    selectedTabIndex: MutableState<Int>,
    it: Int
) {
    selectedTabIndex.value = it
}

/**
 * Writes the title state shared with ItemSelectAction.
 */
private fun setSelectedTabTitle(
    selectedTabTitle: MutableState<String>,
    it: String
) {
    selectedTabTitle.value = it
}

// Bottom sheet content of the order detail screen.
// It draws the actions for the order (confirm, view, create and reject) and
// updates the sheet state when an action is clicked.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SheetContent(
    sheetState: ModalBottomSheetState,
    orderDetailViewState: OrderDetailViewState,
    confirmEntireOrder: () -> Unit,
    confirmEntireOrderOnWeb: () -> Unit,
    viewWebVersionClicked: () -> Unit,
    updateLineItem: () -> Unit,
    viewPdfClicked: () -> Unit,
    createServiceEntryClicked: () -> Unit,
    createAdvanceShipNoticeClicked: () -> Unit,
    createInvoiceClicked: () -> Unit,
    createCreditMemoClicked: () -> Unit,
    rejectEntireOrderClicked: () -> Unit
) {
    // The sheet's own scope runs the show and hide calls launched from the row clicks.
    val scope = rememberCoroutineScope()
    // The sheet layout is always composed, so this is re-read whenever the state changes, even
    // while the sheet is hidden.
    val bottomSheetType = orderDetailViewState.bottomSheetType
    when (bottomSheetType) {
        is BottomSheetType.NoBottomSheet -> {
            // Branch with only the confirmation rows: confirm entire order (in app or on web) and
            // update line items.
            Column(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._16sdp),
                        top = dimensionResource(R.dimen._24sdp),
                        bottom = dimensionResource(R.dimen._24sdp)
                    )
                    .background(
                        AppTheme.colors.sheetBackground,
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen._16sdp),
                            topEnd = dimensionResource(R.dimen._16sdp)
                        )
                    )
            ) {
                // Disabled unless confirmOrder.confirmEntireOrder is true; a null confirmOrder
                // counts as false. hasOCCustomization chooses the web callback over the in-app
                // one.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.confirmEntireOrder ?: false,
                            onClick = {
                                if (orderDetailViewState.hasOCCustomization) confirmEntireOrderOnWeb() else confirmEntireOrder()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label follows the same hasOCCustomization choice as the click, and the
                    // colour mirrors the enabled flag so a disabled row reads as greyed out.
                    Text(
                        text = if (orderDetailViewState.hasOCCustomization) stringResource(R.string.CONFIRM_ON_WEB_TEXT) else stringResource(
                            R.string.CONFIRM_ENTIRE_ORDER
                        ),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.confirmEntireOrder == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }

                // Here clickable comes before padding, so the 30sdp top gap is part of the tap
                // target. This row hides the sheet after calling updateLineItem.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.confirmUpdateLineItems ?: false,
                            onClick = {
                                updateLineItem()
                                scope.launch {
                                    sheetState.hide()
                                }
                            })
                        .padding(top = dimensionResource(R.dimen._30sdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.CONFIRM_UPDATE_LINEITEMS),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.confirmUpdateLineItems == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }
            }
        }

        is BottomSheetType.DefaultBottomSheet -> {
            // Default menu: web version and PDF are always enabled. Service entry, invoice, credit
            // memo and reject each depend on their confirmOrder flag, and advance ship notice has
            // no flag.
            Column(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._16sdp),
                        top = dimensionResource(R.dimen._24sdp),
                        bottom = dimensionResource(R.dimen._24sdp)
                    )
                    .background(
                        AppTheme.colors.sheetBackground,
                        RoundedCornerShape(
                            topStart = dimensionResource(R.dimen._16sdp),
                            topEnd = dimensionResource(R.dimen._16sdp)
                        )
                    )
            ) {
                // No enabled argument, so this row reacts to taps for any state.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = {
                                viewWebVersionClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.VIEW_WEB_VERSION),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = AppTheme.colors.primaryText
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = {
                                viewPdfClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            })
                        .padding(top = dimensionResource(R.dimen._30sdp)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.VIEW_PDF),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = AppTheme.colors.primaryText
                    )
                }

                // From here on, padding comes before clickable, so the top gap is not clickable.
                // serviceSheet must be exactly true; null counts as disabled.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.serviceSheet == true,
                            onClick = {
                                createServiceEntryClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.CREATE_SERVICE_ENTRY),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.serviceSheet == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            onClick = {
                                createAdvanceShipNoticeClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.CREATE_ADVANCED_SHIPPING_NOTICE),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = AppTheme.colors.primaryText
                    )
                }

                // Enabled only when showCreateInvoice is true; the text colour uses the same test.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.showCreateInvoice == true,
                            onClick = {
                                createInvoiceClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.CREATE_INVOICE),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.showCreateInvoice == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }

                // The credit memo row hides the sheet after its callback, while the other rows in
                // this branch call show.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.showCreditMemo == true,
                            onClick = {
                                createCreditMemoClicked()
                                scope.launch {
                                    sheetState.hide()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.CREATE_CREDIT_MEMO),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.showCreditMemo == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }

                // The reject row has the same enabled and colour rule, driven by
                // rejectEntireOrder.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(R.dimen._32sdp))
                        .clickable(
                            enabled = orderDetailViewState.confirmOrder?.rejectEntireOrder == true,
                            onClick = {
                                rejectEntireOrderClicked()
                                scope.launch {
                                    sheetState.show()
                                }
                            }),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.REJECT_ENTIRE_ORDER),
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                        color = if (orderDetailViewState.confirmOrder?.rejectEntireOrder == true) AppTheme.colors.primaryText else AppTheme.colors.disabledText
                    )
                }
            }
        }

        else -> {
            // Empty placeholder with a minimal height
            Column(
                modifier = Modifier.height(1.dp)
            ) {
            }
        }
    }
}

/**
 * Boxes the content inside an outlined speech-bubble shape: a triangle pointing left merged with a
 * rounded rectangle. The content is padded by offsetX so it starts where the rectangle begins.
 */
@Composable
fun TimeLineDescriptionBox(
    modifier: Modifier = Modifier,
    offsetX: Dp = 10.dp,
    size: Dp = 8.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    // Both Dp inputs are converted to pixels once per composition using the current density. The
    // shape lambda captures these pixel values.
    val offsetSizeInPx = LocalDensity.current.run { offsetX.toPx() }
    val triangleSizeInPx = LocalDensity.current.run { size.toPx() }
    // Left-pointing triangle joined with a rounded rectangle that starts at offsetX.
    val shape =
        remember(offsetX, size) {
            // Inside this lambda, size is the shape's pixel Size and shadows the Dp parameter,
            // which is why the corner radius uses triangleSizeInPx computed above.
            GenericShape { size: Size, _: LayoutDirection ->
                val triangle = Path()
                // The triangle depends only on height: its tip is at mid-height on the left edge
                // and its base is the vertical line x = halfHeight.
                val halfHeight = size.center.y
                triangle.moveTo(0f, halfHeight)
                // For a 200px tall box, the points are (0,100), (100,0) and (100,200), so the
                // triangle is 100px wide whatever offsetX is.
                triangle.lineTo(x = halfHeight, y = 0f)
                triangle.lineTo(x = halfHeight, y = size.height)
                triangle.close()
                val box = Path()
                // The rectangle runs from x = offsetX to the full width with corner radius size.
                // With offsetX 30px, the triangle's part left of x=30 sticks out as the pointer.
                box.addRoundRect(
                    RoundRect(
                        Rect(
                            Offset(x = offsetSizeInPx, y = 0f),
                            Offset(x = size.width, y = size.height),
                        ),
                        triangleSizeInPx,
                        triangleSizeInPx,
                    ),
                )
                // The union merges both paths into one outline, so the border traces their shared
                // edge instead of two overlapping shapes.
                val outline = Path()
                outline.op(triangle, box, PathOperation.Union)
                addPath(outline)
            }
        }
    // The border is drawn before padding, so it surrounds the full shape, while the start padding
    // moves only the content.
    return Box(
        modifier =
            modifier.border(
                width = 1.dp,
                color = AppTheme.colorScheme.dindanDing560,
                shape = shape,
            ).padding(
                start = offsetX,
            ),
    ) {
        content()
    }
}

/**
 * One timeline row of fixed height: a vertical line with a dot on it, then a bubble with the
 * formatted time, the title and the organisation name.
 */
@Composable
fun TimeLineEntryLayout(result: EventResult) {
    Row(
        modifier =
        Modifier
            .height(dimensionResource(R.dimen._75sdp))
            .padding(end = dimensionResource(R.dimen._16sdp)),
    ) {
        // The divider and dot are stacked in one Box, so the dot sits centred over the line.
        Box(modifier = Modifier.padding(end = dimensionResource(R.dimen._2sdp))) {
            // The 7sdp start padding positions the 1dp line; fillMaxHeight makes it span the full
            // row height, so consecutive rows form one continuous line.
            Divider(
                modifier =
                Modifier
                    .padding(start = dimensionResource(R.dimen._7sdp))
                    .fillMaxHeight()
                    .width(1.dp), color = AppTheme.colorScheme.dindanDing560,
            )
            // Unspecified tint keeps the drawable's own colours.
            Icon(
                painter = painterResource(R.drawable.ico_dot_selected),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                tint = Color.Unspecified,
            )
        }
        // fillMaxHeight makes the bubble as tall as the fixed row height, so the two weighted
        // texts below share the space left after the date.
        TimeLineDescriptionBox(modifier = Modifier.fillMaxHeight(), content = {
            Column(modifier = Modifier.padding(all = 8.dp)) {
                // Date(Long) reads timestamp as milliseconds since the epoch.
                Text(
                    text = DateFormatter.instance.getMonthDayTimeFormat().format(Date(result.timestamp)),
                    fontSize = AppTheme.typography.caption1.fontSize,
                    fontFamily = AppTheme.typography.caption1.fontFamily,
                    color = AppTheme.colorScheme.gravelStone20,
                )
                // The title and the organisation name each take weight 1f, so they split the
                // column's remaining height equally.
                Text(
                    text = result.title,
                    fontSize = AppTheme.typography.caption1.fontSize,
                    fontFamily = AppTheme.typography.caption1.fontFamily,
                    fontWeight = FontWeight.Bold,
                    color = AppTheme.colorScheme.gravelStone20,
                    modifier = Modifier.weight(1f).padding(top = dimensionResource(R.dimen._9sdp)),
                )
                Text(
                    text = result.triggeredByOrgName,
                    fontSize = AppTheme.typography.caption1.fontSize,
                    fontFamily = AppTheme.typography.caption1.fontFamily,
                    color = AppTheme.colorScheme.gravelStone20,
                    modifier = Modifier.weight(weight = 1f).padding(top = dimensionResource(R.dimen._9sdp)),
                )
            }
        })
    }
}

/**
 * Lazily lists one TimeLineEntryLayout per EventResult, in list order; an empty list draws only
 * the padded background.
 */
@Composable
fun Timeline(timelineItems: List<EventResult>) {
    // Padding comes before background, so the coloured area is inset by 16sdp at the sides and
    // 19sdp at the bottom. contentPadding adds 15sdp inside the scroll at the top and bottom.
    LazyColumn(
        modifier =
        Modifier.padding(
            start = dimensionResource(R.dimen._16sdp),
            end = dimensionResource(R.dimen._16sdp),
            bottom = dimensionResource(R.dimen._19sdp),
        ).background(
            AppTheme.colorScheme.dindanDing820,
        ).fillMaxWidth().fillMaxHeight(),
        contentPadding = PaddingValues(vertical = dimensionResource(R.dimen._15sdp)),
    ) {
        // Items have no key, so rows are tracked by position only.
        items(items = timelineItems, itemContent = { TimeLineEntryLayout(it) })
    }
}
