/*
 * Draws the invoice detail page and its info pages in Jetpack Compose from an
 * InvoicesViewModel.InvoiceDetailViewState snapshot. Nothing here changes state: every tap becomes
 * a DetailAction passed to the caller's handler, and the screen changes only when a new uiState
 * arrives. Each top-level screen also forwards the view model's pending event through EventEffect,
 * with setEventConsumed as the consume callback. The private helpers read only the values they are
 * given. Rows whose data is null or empty are left out.
 */
package app.invoices.detail

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomAppBar
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.action.DetailAction
import app.action.DocumentAction
import app.action.ScreenType
import app.common.CommonUtils
import app.common.DateFormatter
import app.invoice.InvoiceResult
import app.invoice.LineItem
import app.theme.AppTheme
import app.ui.events.EventEffect
import appbar.AppBar
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Date

/**
 * The invoice page: a header with customer, number, amount and status, then the Info, Items and
 * Timeline tabs, and a bottom bar that shares the PDF or opens the actions sheet. User input goes
 * out through emitScreenEvents; the view model's answers come back through emitModelEvent.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun InvoiceDetailScreen(
    viewModel: InvoicesViewModel,
    uiState: InvoicesViewModel.InvoiceDetailViewState,
    sheetState: ModalBottomSheetState,
    emitModelEvent: (DocumentAction) -> Unit,
    emitScreenEvents: (DetailAction) -> Unit
) {
    // Used to launch sheetState.hide(), a suspend call, from plain click callbacks.
    val scope = rememberCoroutineScope()
    // Routes the system back key to the same BackClicked action as the app bar arrow.
    BackHandler { emitScreenEvents(DetailAction.BackClicked) }
    // Hands the view model's pending event to emitModelEvent, with viewModel::setEventConsumed as
    // the consume callback.
    EventEffect(uiState.eventFromViewModel, viewModel::setEventConsumed) { emitModelEvent(it) }
    // The sheet entries are rebuilt from uiState on each recomposition, so the memo entries appear
    // or vanish as the visibility flags change.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            // Each entry closes the sheet before its action runs.
            val sheetAction: (DetailAction) -> Unit = { action ->
                scope.launch { sheetState.hide() }
                emitScreenEvents(action)
            }
            SheetEntry(stringResource(R.string.VIEW_PDF)) { sheetAction(DetailAction.ViewPdfClicked) }
            SheetEntry(stringResource(R.string.VIEW_WEB_VERSION)) { sheetAction(DetailAction.OpenWebVersionClicked) }
            if (uiState.creditMemoVisibility == true) {
                // Shown only when creditMemoVisibility is exactly true; null behaves like false.
                SheetEntry(stringResource(R.string.CREATE_LINE_ITEM_CREDIT_MEMO)) { sheetAction(DetailAction.CreateCreditMemoClicked) }
            }
            if (uiState.debitMemoVisibility == true) {
                // Same rule as the credit memo entry: null or false hides it.
                SheetEntry(stringResource(R.string.CREATE_LINE_ITEM_DEBIT_MEMO)) { sheetAction(DetailAction.CreateDebitMemoClicked) }
            }
            SheetEntry(stringResource(R.string.CANCEL)) { scope.launch { sheetState.hide() } }
        }
    ) {
        Scaffold(
            topBar = {
                AppBar(stringResource(R.string.INVOICE), AppTheme.colors.background, {
                    // Keyed on both emitScreenEvents and uiState, so a new PinToggleAction is
                    // built whenever the state changes, instead of keeping the one built from the
                    // first state.
                    IconButton(onClick = remember(emitScreenEvents, uiState) { PinToggleAction(emitScreenEvents, uiState) }) {
                        // The pin icon uses the highlight tint while isPinned is true and the
                        // normal icon tint otherwise.
                        Icon(
                            painterResource(R.drawable.ico_pin),
                            "Invoice_detail_pinned",
                            tint = if (uiState.isPinned) AppTheme.colors.highlight else AppTheme.colors.iconTint
                        )
                    }
                }) { emitScreenEvents(DetailAction.BackClicked) }
            },
            bottomBar = {
                BottomAppBar(backgroundColor = AppTheme.colors.background) {
                    // Given the same scope and sheetState that this layout owns.
                    BottomBarContent(emitScreenEvents, scope, sheetState)
                }
            }
        ) { padding ->
            Column(
                Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(AppTheme.colors.background)
            ) {
                // The spinner is drawn above the content rather than replacing it, so the header
                // and tabs still render while loading.
                if (uiState.isLoading) {
                    CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                }
                InvoiceHeader(uiState)
                // Compared ignoring case, so "invoice_rejected" matches as well as
                // "INVOICE_REJECTED".
                if (uiState.dashBoardStatus.equals("INVOICE_REJECTED", ignoreCase = true)) {
                    androidx.compose.animation.AnimatedVisibility(visible = true) {
                        AnimatedVisibilityContent(emitScreenEvents, 0)
                    }
                }
                // The position of each title must match the when below: 0 is Info, 1 is Items, and
                // any other index is Timeline.
                val tabs = listOf("Info", "Items", "Timeline")
                TabRow(selectedTabIndex = uiState.tabIndex, backgroundColor = AppTheme.colors.background) {
                    // Only the Items tab shows a count. For example, 3 line items give "Items
                    // (3)", and a null list gives "Items (0)".
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = uiState.tabIndex == index,
                            onClick = { emitScreenEvents(DetailAction.UpdateSelectedTab(index)) },
                            text = {
                                Text(
                                    text = if (index == 1) "$title (${uiState.lineItems?.size ?: 0})" else title,
                                    color = if (uiState.tabIndex == index) AppTheme.colors.tabSelected else AppTheme.colors.tabUnselected
                                )
                            }
                        )
                    }
                }
                // Any tabIndex other than 0 or 1 falls to the timeline, not only 2.
                when (uiState.tabIndex) {
                    0 -> InvoiceInfoTab(uiState, emitScreenEvents)
                    // A null line item list shows as empty. A tap sends the item together with its
                    // position in this list.
                    1 -> InvoiceItemsTab(uiState.lineItems ?: emptyList()) { item, index ->
                        emitScreenEvents(DetailAction.LineItemDetailRequested(item, index))
                    }
                    else -> InvoiceTimelineTab(uiState.timelineItems ?: emptyList())
                }
            }
            // The dialog stays visible until the view model clears showPdfDialog. Dismissing it
            // only sends PdfDialogDismissed.
            if (uiState.showPdfDialog) {
                downloadProgressDialog { emitScreenEvents(DetailAction.PdfDialogDismissed) }
            }
        }
    }
}

/**
 * A full-width text button used for every entry in the actions sheet.
 */
@Composable
private fun SheetEntry(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(text = text, color = AppTheme.colors.primary)
    }
}

/**
 * Null text fields show as empty text. The amount and created-date lines are left out entirely
 * when their value is null.
 */
@Composable
private fun InvoiceHeader(uiState: InvoicesViewModel.InvoiceDetailViewState) {
    Column(Modifier.padding(dimensionResource(R.dimen._16sdp))) {
        Text(text = uiState.buyerName ?: "", color = AppTheme.colors.textColor)
        Text(text = uiState.documentNumber ?: "", color = AppTheme.colors.textColor, fontSize = AppTheme.typography.h6.fontSize)
        uiState.totalAmount?.let {
            // The amount is converted to Double and then to BigDecimal before it is formatted with
            // its currency code.
            Text(text = CommonUtils.formatCurrency(it.currencyCode, BigDecimal(it.amount.toDouble())), color = AppTheme.colors.textColor)
        }
        Text(text = uiState.dashBoardStatusText ?: "", color = AppTheme.colors.label)
        // Date(it) treats documentCreatedDate as milliseconds since the epoch.
        uiState.documentCreatedDate?.let {
            // The label and the formatted date are joined with a single space.
            Text(text = stringResource(R.string.CREATED_ON) + " " + DateFormatter.instance.getDateFormat().format(Date(it)), color = AppTheme.colors.label)
        }
    }
}

/**
 * Rows that open the info pages: amount due, scheduled payments (with their count) and the
 * addresses, plus the related order when the invoice has one.
 */
@Composable
private fun InvoiceInfoTab(uiState: InvoicesViewModel.InvoiceDetailViewState, onAction: (DetailAction) -> Unit) {
    Column {
        InfoRow(stringResource(R.string.AMOUNT_DUE)) { onAction(DetailAction.ShowInfoDetail(ScreenType.AmountDue)) }
        // The row appears only for a positive count. A count of 2 shows the label followed by "
        // (2)".
        if (uiState.scheduledPaymentsCount > 0) {
            InfoRow(stringResource(R.string.SCHEDULED_PAYMENTS) + " (" + uiState.scheduledPaymentsCount + ")") {
                onAction(DetailAction.ShowInfoDetail(ScreenType.ScheduledPayments))
            }
        }
        // The remittances row depends only on showRemittance.
        if (uiState.showRemittance) {
            InfoRow(stringResource(R.string.REMITTANCES)) { onAction(DetailAction.ShowInfoDetail(ScreenType.Remittances)) }
        }
        // The ship-to row is always shown and opens the AddressType info page.
        InfoRow(stringResource(R.string.SHIP_TO)) { onAction(DetailAction.ShowInfoDetail(ScreenType.AddressType)) }
        // The order row appears whenever relatedOrderInfo is non-null. It sends
        // RelatedOrderClicked rather than opening an info page.
        if (uiState.relatedOrderInfo != null) {
            InfoRow(stringResource(R.string.ORDER)) { onAction(DetailAction.RelatedOrderClicked) }
        }
    }
}

/**
 * The whole row is the click target, and a divider follows each row.
 */
@Composable
private fun InfoRow(label: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(dimensionResource(R.dimen._16sdp)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = label, color = AppTheme.colors.textColor)
        Icon(painterResource(R.drawable.ic_sap_icon_slim_arrow_right), null, tint = AppTheme.colors.actionColor)
    }
    Divider(color = AppTheme.colors.dividerColor)
}

@Composable
private fun InvoiceItemsTab(items: List<LineItem>, onItemClick: (LineItem, Int) -> Unit) {
    // Items are laid out lazily, so only the visible rows are composed.
    LazyColumn {
        itemsIndexed(items) { index, item ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable { onItemClick(item, index) }
                    .padding(dimensionResource(R.dimen._16sdp))
            ) {
                Text(text = item.desc, color = AppTheme.colors.textColor)
                Text(text = stringResource(R.string.LINE_NO) + " " + item.lineItemNumber, color = AppTheme.colors.label)
                // hideAmount is nullable, so null shows the amount; only true hides it.
                if (item.hideAmount != true) {
                    Text(
                        text = CommonUtils.formatCurrency(item.subtotalAmount.currencyCode, BigDecimal(item.subtotalAmount.amount.toDouble())),
                        color = AppTheme.colors.textColor
                    )
                }
            }
            Divider(color = AppTheme.colors.dividerColor)
        }
    }
}

/**
 * A timeline entry has title, message and time lines, with no click handling.
 */
@Composable
private fun InvoiceTimelineTab(results: List<InvoiceResult>) {
    LazyColumn {
        items(results) { result ->
            Column(Modifier.padding(dimensionResource(R.dimen._16sdp))) {
                Text(text = result.title, color = AppTheme.colors.textColor)
                Text(text = result.message, color = AppTheme.colors.label)
                // timestamp is read as epoch milliseconds and shown with the date-time format,
                // while the header uses the date-only format.
                Text(text = DateFormatter.instance.getDateTimeFormat().format(Date(result.timestamp)), color = AppTheme.colors.label)
            }
            Divider(color = AppTheme.colors.dividerColor)
        }
    }
}

/**
 * The rejection reason row shown on a rejected invoice; tapping it opens the reasons page.
 */
@Composable
internal fun RejectionReasonRow(onAction: (DetailAction) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(R.string.REJECTION_REASON),
            Modifier.padding(
                start = dimensionResource(R.dimen._16sdp),
                top = dimensionResource(R.dimen._10sdp),
                bottom = dimensionResource(R.dimen._10sdp)
            ),
            color = AppTheme.colors.label
        )
        // Remembered per onAction, so the handler is rebuilt only when the callback changes.
        IconButton(onClick = remember(onAction) { RejectClickThunk(onAction) }) {
            InvoiceDetailComposables.rejectionReasonIconLambda()
        }
    }
}

/**
 * One info page of the invoice, chosen by type (a ScreenType name): the amounts, the scheduled
 * payments or the ship-to address.
 */
@Composable
fun InvoiceInfoDetailDescriptionScreen(
    type: String,
    viewModel: InvoicesViewModel,
    invoiceDetailViewState: InvoicesViewModel.InvoiceDetailViewState,
    executeViewModelEvent: (DocumentAction) -> Unit,
    handleEvent: (DetailAction) -> Unit
) {
    // Back is routed exactly as on the main detail screen.
    BackHandler { handleEvent(DetailAction.BackClicked) }
    EventEffect(invoiceDetailViewState.eventFromViewModel, viewModel::setEventConsumed) { executeViewModelEvent(it) }
    // type must equal an enum name exactly, for example "AmountDue". An unknown name gives null.
    val screenType = ScreenType.values().firstOrNull { it.name == type }
    Column(Modifier.background(AppTheme.colors.background)) {
        // The title uses the matched ScreenType's type text, or the raw type string when nothing
        // matched.
        AppBar(screenType?.type ?: type, AppTheme.colors.background, {}) { handleEvent(DetailAction.BackClicked) }
        // Any screenType other than ScheduledPayments or AmountDue, including null, falls to the
        // ship-to address view.
        when (screenType) {
            ScreenType.ScheduledPayments -> {
                // While loading, the spinner sits above the list, which is still drawn.
                if (invoiceDetailViewState.isLoading) {
                    CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                }
                LazyColumn {
                    // A null result or a null resultList shows an empty list. A tap sends the
                    // payment's doc id and proposal id.
                    items(invoiceDetailViewState.scheduledPaymentResult?.resultList ?: emptyList()) { payment ->
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clickable { handleEvent(DetailAction.ShowDetailSchedulePayment(payment.paymentDocId, payment.paymentProposalId)) }
                                .padding(dimensionResource(R.dimen._16sdp))
                        ) {
                            Text(text = payment.paymentProposalId, color = AppTheme.colors.textColor)
                            Text(text = payment.status.text, color = AppTheme.colors.label)
                            Text(
                                text = CommonUtils.formatCurrency(payment.amountDue.currencyCode, BigDecimal(payment.amountDue.amount)),
                                color = AppTheme.colors.textColor
                            )
                            // plannedPaymentDate is read as epoch milliseconds and shown date
                            // only.
                            Text(text = DateFormatter.instance.getDateFormat().format(Date(payment.plannedPaymentDate)), color = AppTheme.colors.label)
                        }
                        Divider(color = AppTheme.colors.dividerColor)
                    }
                }
            }
            ScreenType.AmountDue -> {
                AmountRow(InvoiceInfoDetailComposables.subtotalLabel, invoiceDetailViewState.subTotal?.let { it.currencyCode to it.amount.toDouble() })
                AmountRow(InvoiceInfoDetailComposables.totalTaxLabel, invoiceDetailViewState.totalTax?.let { it.currencyCode to it.amount })
                AmountRow(InvoiceInfoDetailComposables.totalGrossAmountLabel, invoiceDetailViewState.grossAmount?.let { it.currencyCode to it.amount })
                AmountRow(InvoiceInfoDetailComposables.totalNetAmountLabel, invoiceDetailViewState.totalAmount?.let { it.currencyCode to it.amount.toDouble() })
                AmountRow(InvoiceInfoDetailComposables.amountDueLabel, invoiceDetailViewState.amountDueAmount?.let { it.currencyCode to it.amount.toDouble() })
            }
            else -> {
                // A null shipTo makes address null, so every address row below is skipped and the
                // name shows as empty.
                val address = invoiceDetailViewState.shipTo?.address
                InvoiceInfoDetailComposables.shipToLabel()
                Text(text = invoiceDetailViewState.shipTo?.name ?: "", color = AppTheme.colors.textColor)
                AddressRow(InvoiceInfoDetailComposables.streetLabel, address?.street1)
                AddressRow(InvoiceInfoDetailComposables.cityLabel, address?.city)
                AddressRow(InvoiceInfoDetailComposables.stateLabel, address?.stateAbbrev)
                AddressRow(InvoiceInfoDetailComposables.postalCodeLabel, address?.postalCode)
                AddressRow(InvoiceInfoDetailComposables.countryLabel, address?.countryId)
            }
        }
    }
}

@Composable
private fun AmountRow(label: @Composable () -> Unit, money: Pair<String, Double>?) {
    // With no amount, nothing is drawn, not even the divider.
    if (money == null) return
    Row(
        Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._12sdp)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        label()
        // first is the currency code and second is the amount.
        Text(text = CommonUtils.formatCurrency(money.first, BigDecimal(money.second)), color = AppTheme.colors.textColor)
    }
    Divider(color = AppTheme.colors.dividerColor)
}

@Composable
private fun AddressRow(label: @Composable () -> Unit, value: String?) {
    // Null, empty and whitespace-only values such as "  " are all skipped along with their
    // divider.
    if (value.isNullOrBlank()) return
    Row(
        Modifier
            .fillMaxWidth()
            .padding(dimensionResource(R.dimen._12sdp)),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        label()
        Text(text = value, color = AppTheme.colors.textColor)
    }
    Divider(color = AppTheme.colors.dividerColor)
}

/**
 * A blocking dialog with a spinner, shown while a PDF is fetched; dismissing it calls onDismiss.
 */
@Composable
fun downloadProgressDialog(onDismiss: () -> Unit) {
    // With empty buttons, onDismissRequest is the only way out of the dialog, for example the back
    // key or a tap outside.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An indeterminate spinner, since no progress value is given.
                CircularProgressIndicator()
                Text(text = stringResource(R.string.PROCESS_REQUEST), Modifier.padding(start = dimensionResource(R.dimen._16sdp)))
            }
        },
        buttons = {}
    )
}
