/*
 * Holds the screen state for one invoice's detail view and turns user actions into requests and
 * one-shot navigation events. Each fetch launches an IO coroutine that calls an InvoiceUseCases
 * method. On success it merges the answer into a single InvoiceDetailViewState through
 * MutableStateFlow.update; on failure the data stays as it was and, where loading was set, the
 * loading flag is cleared. handleEvents maps each DetailAction to a state change, a background
 * request or a DocumentAction held in eventFromViewModel, which stays pending until
 * setEventConsumed replaces it. Navigation events read docId, documentNumber and related fields
 * from the state, so they carry empty strings until fetchInvoiceDetail has succeeded, and pin
 * changes are also posted on the EventBus.
 */
package com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel

import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.action.DetailAction
import app.action.DocumentAction
import app.action.ScreenType
import app.common.AppConfig
import org.greenrobot.eventbus.EventBus
import app.invoice.BillFromAddress
import app.invoice.BillToAddress
import app.invoice.CustomerAddress
import app.invoice.DueAmount
import app.invoice.GrossAmount
import app.invoice.InvoiceResult
import app.invoice.LineItem
import app.invoice.Reference
import app.invoice.RejectReasons
import app.invoice.RelatedOrderInfo
import app.invoice.RemitToAddress
import app.invoice.ScheduledPaymentList
import app.invoice.ShipFromAddress
import app.invoice.ShipToAddress
import app.invoice.SubtotalAmount
import app.invoice.SupplierAddress
import app.invoice.Tax
import app.invoice.TotalAmount
import app.invoices.usecases.InvoiceUseCases
import com.google.gson.JsonObject
import types.InvoiceOrderListViewType
import app.ui.events.Event
import app.ui.events.EventFactory
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import crm.state.OrderInvoiceListPinEvent
import crm.state.PinFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * For the requests it starts itself (reject reasons, scheduled payments, pin), it builds URLs and
 * headers from the NetworkingService singleton. The public fetch methods take URL, headers and
 * body from the caller instead. All coroutines run in viewModelScope, so they are cancelled when
 * the ViewModel is cleared.
 */
class InvoicesViewModel(private val invoicesUseCases: InvoiceUseCases) : ViewModel() {
    // Written only through update: the detail, timeline and actions answers arrive together on IO
    // threads, and a plain read-copy-write by one of them dropped what another had just written.
    private val uiStateFlow = MutableStateFlow(InvoiceDetailViewState())
    /**
     * Read-only view of the same flow: collectors get the latest state when they subscribe and
     * then each new value that is not equal to the previous one.
     */
    val uiState: StateFlow<InvoiceDetailViewState> get() = uiStateFlow
    /**
     * Used only as the last field of the sticky OrderInvoiceListPinEvent. setSelectedTab sets it,
     * and it is separate from tabIndex in the state, which UpdateSelectedTab changes.
     */
    private var selectedTab: Int = 0

    /**
     * bottomSheetType starts as null, which is distinct from Hidden until ShowBottomSheet or HideBottomSheet sets it.
     */
    sealed class BottomSheetType {
        object Hidden : BottomSheetType()
        object Shown : BottomSheetType()
    }

    /**
     * Immutable snapshot of everything the screen shows, and every change goes through copy.
     * Fields not named in a copy keep their values, so the detail, timeline and actions answers
     * can land in any order without erasing each other. Because rejectReason is an array, the
     * generated equals compares it by reference, so each newly parsed array counts as a new state.
     */
    data class InvoiceDetailViewState(
        val isLoading: Boolean = false,
        val isProcessing: Boolean = false,
        val tabIndex: Int = 0,
        val payLoadId: String? = null,
        val docId: String? = null,
        val isPinned: Boolean = false,
        val documentNumber: String? = null,
        val documentUrl: String? = null,
        val buyerName: String? = null,
        val dashBoardStatus: String? = null,
        val dashBoardStatusText: String? = null,
        val documentStatusUpdatedDate: Long? = null,
        val documentCreatedDate: Long? = null,
        val sourceDocument: String? = null,
        val hideAmount: Boolean? = null,
        val reference: Reference? = null,
        val amountDueAmount: DueAmount? = null,
        val relatedOrderInfo: RelatedOrderInfo? = null,
        val shipTo: ShipToAddress? = null,
        val shipFrom: ShipFromAddress? = null,
        val billToAddress: BillToAddress? = null,
        val billFromAddress: BillFromAddress? = null,
        val remitToAddress: RemitToAddress? = null,
        val supplierAddress: SupplierAddress? = null,
        val customerAddress: CustomerAddress? = null,
        val totalAmount: TotalAmount? = null,
        val lineItems: List<LineItem>? = null,
        val timelineItems: List<InvoiceResult>? = null,
        val creditMemoVisibility: Boolean? = null,
        val debitMemoVisibility: Boolean? = null,
        val bottomSheetType: BottomSheetType? = null,
        val rejectReason: Array<String>? = null,
        val invoiceInfoDetailDescriptionScreen: String? = null,
        val customNameForDetail: Int? = null,
        val scheduledPaymentsCount: Int = 0,
        val scheduledPaymentResult: ScheduledPaymentList? = null,
        val subTotal: SubtotalAmount? = null,
        val totalTax: Tax? = null,
        val grossAmount: GrossAmount? = null,
        val showPdfDialog: Boolean = false,
        val showRemittance: Boolean = false,
        val eventFromViewModel: Event<DocumentAction> = EventFactory.consumed()
    )

    /**
     * Cleans the reject-reason pieces in a fixed order: drop pieces equal to "null" ignoring case,
     * trim characters up to the space code, drop empties, then decode HTML to plain text. The
     * "null" check runs before trimming, so " null " survives as "null". Decoding runs last and
     * its output is not trimmed or filtered again.
     */
    private fun trimNonBlank(inputArray: Array<String>): List<String> {
        return inputArray
            .filterNot { it.equals("null", ignoreCase = true) }
            .map { it.trim { ch -> ch <= ' ' } } // Trim each string
            .filter { it.isNotEmpty() } // Filter out empty strings
            .map { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() }
    }

    /**
     * Turns the server's single reject message into display lines. Every trailing empty piece is
     * removed, so "a<br/><br/>" splits to ["a", "", ""] and keeps ["a"]. Empty pieces in the
     * middle are removed later by trimNonBlank.
     */
    private fun parseRejectReasons(reason: RejectReasons): Array<String> {
        // Splits only on the literal "<br/>". A trailing empty piece is dropped before cleanup.
        // Example: "a<br/>null<br/> b &amp; c<br/>" gives ["a", "b & c"].
        val strArray = reason.message.split("<br/>".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()
        return trimNonBlank(strArray).toTypedArray()
    }

    /**
     * Loads reject reasons for the invoice now in state. payLoadId is read while the body is
     * built, before the coroutine starts, and a null value goes into the body as JSON null. On
     * Failure rejectReason keeps whatever an earlier call stored and only isLoading is cleared. A
     * Processing answer leaves isLoading true.
     */
    private fun getRejectedData() {
        uiStateFlow.update { it.copy(isLoading = true) }
        val requestParams = JsonObject()
        requestParams.addProperty(
            "payloadId", uiStateFlow.value.payLoadId
        )
        // isLoading is already set on the caller's thread before this launch, so it is true when
        // RejectReasonsClicked triggers its event right after this call.
        viewModelScope.launch(Dispatchers.IO) {
            val response = invoicesUseCases.getRejectedReason(
                NetworkingService.getInstance().getAN2APINewURL("invoices/get-invoice/rejected-reasons"),
                NetworkingService.getInstance().anAccessTokenHeaders,
                requestParams
            )
            when (response) {
                is RemoteResponse.Success -> {
                    uiStateFlow.update { it.copy(
                        isLoading = false, rejectReason = parseRejectReasons(response.value)

                    ) }
                }

                is RemoteResponse.Failure -> {
                    uiStateFlow.update { it.copy(isLoading = false) }
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Same flow as getRejectedData, but for the scheduled-payments list. The body is built from
     * payLoadId at call time, and isLoading is set before the launch and cleared on Success or
     * Failure. A Failure keeps any earlier scheduledPaymentResult.
     */
    private fun getSchedulePaymentDetail() {
        // isLoading is one flag shared with fetchInvoiceDetail and getRejectedData, so whichever
        // of them finishes first clears it even while another is still running.
        uiStateFlow.update { it.copy(isLoading = true) }
        val requestParams = JsonObject()
        requestParams.addProperty(
            "payloadId", uiStateFlow.value.payLoadId
        )
        viewModelScope.launch(Dispatchers.IO) {
            val response = invoicesUseCases.getSchedulePaymentDetails(
                NetworkingService.getInstance()
                    .getAN2APINewURL("invoices/get-invoice/scheduled-payments"),
                NetworkingService.getInstance().anAccessTokenHeaders,
                requestParams
            )
            when (response) {
                is RemoteResponse.Success -> {
                    uiStateFlow.update { it.copy(
                        isLoading = false, scheduledPaymentResult = response.value

                    ) }
                }

                is RemoteResponse.Failure -> {
                    uiStateFlow.update { it.copy(isLoading = false) }
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Sends the pin or unpin body built by handleEvents. On Success it inverts the current
     * isPinned rather than setting it from the request, so the result depends on the state at that
     * moment, e.g. false becomes true. Any other answer leaves isPinned unchanged, and no loading
     * flag is touched.
     */
    private fun pinUnPin(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = invoicesUseCases.pinUnpinOrder(fullUrl, headers, body)
            if (response is RemoteResponse.Success) {
                // Flip the local pin state once the server accepted the change
                uiStateFlow.update { it.copy(isPinned = !it.isPinned) }
            }
        }
    }

    /**
     * Loads the invoice header and fills most of the state in one update. Unlike the private
     * loaders, it sets isLoading inside the IO coroutine, and a Processing answer leaves it true.
     * Nullable flags fall back to defaults: isPinnedByUser and isShowRemittance to false,
     * scheduledPaymentsCount to 0. Fields not named here are kept, such as timelineItems, the memo
     * visibilities, tabIndex and the pending event.
     */
    fun fetchInvoiceDetail(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            uiStateFlow.update { it.copy(isLoading = true) }
            val response = invoicesUseCases.fetchInvoiceDetail(fullUrl, headers, body)
            if (response is RemoteResponse.Success) {
                val invoice = response.value
                // dashboardStatus and sourceDoc may be null; the safe calls below then store null
                // for the status value, the status text and the source document.
                val dashboardStatus = invoice.dashboardStatus
                val sourceDoc = invoice.sourceDoc
                uiStateFlow.update { it.copy(
                    isLoading = false,
                    payLoadId = invoice.payloadId,
                    docId = invoice.docId,
                    isPinned = invoice.isPinnedByUser ?: false,
                    documentNumber = invoice.documentNumber,
                    documentUrl = invoice.documentUrl,
                    buyerName = invoice.buyerName,
                    dashBoardStatus = dashboardStatus?.value,
                    dashBoardStatusText = dashboardStatus?.text,
                    documentStatusUpdatedDate = invoice.documentStatusUpdatedDate,
                    documentCreatedDate = invoice.documentCreatedDate,
                    sourceDocument = sourceDoc?.text,
                    reference = invoice.reference,
                    amountDueAmount = invoice.dueAmount,
                    relatedOrderInfo = invoice.relatedOrderInfo,
                    shipTo = invoice.shipToAddress,
                    shipFrom = invoice.shipFromAddress,
                    billToAddress = invoice.billToAddress,
                    billFromAddress = invoice.billFromAddress,
                    remitToAddress = invoice.remitToAddress,
                    supplierAddress = invoice.supplierAddress,
                    customerAddress = invoice.customerAddress,
                    totalAmount = invoice.totalAmount,
                    lineItems = invoice.lineItems,
                    scheduledPaymentsCount = invoice.scheduledPaymentsCount ?: 0,
                    subTotal = invoice.subtotalAmount,
                    totalTax = invoice.tax,
                    grossAmount = invoice.grossAmount,
                    showRemittance = invoice.isShowRemittance ?: false,
                ) }
            } else if (response is RemoteResponse.Failure) {
                uiStateFlow.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Stores the timeline results on Success. Any other answer changes nothing, so an earlier
     * timeline stays, and no loading flag is involved.
     */
    fun invoiceTimeLine(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = invoicesUseCases.getTimeLineUseCase(fullUrl, headers, body)
            if (response is RemoteResponse.Success) {
                uiStateFlow.update { it.copy(timelineItems = response.value.results) }
            }
        }
    }

    /**
     * Copies the two line-memo flags from the actions answer. Until a success they stay null,
     * which is distinct from false.
     */
    fun setInvoiceActions(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = invoicesUseCases.getInvoiceActions(fullUrl, headers, body)
            if (response is RemoteResponse.Success) {
                uiStateFlow.update { it.copy(
                    creditMemoVisibility = response.value.showLineCreditMemo,
                    debitMemoVisibility = response.value.showLineDebitMemo
                ) }
            }
        }
    }

    /**
     * Only records the index for the next PinUnpin bus event; it changes neither the state nor
     * tabIndex.
     */
    fun setSelectedTab(index: Int) {
        selectedTab = index
    }

    // Events
    fun setEventConsumed() {
        // Clears the pending action by storing EventFactory.consumed(), the same value a new state
        // starts with. Until this runs, the last triggered action stays in state, and a newer
        // trigger overwrites one that was not consumed.
        uiStateFlow.update {
            it.copy(
                eventFromViewModel = EventFactory.consumed()
            )
        }
    }

    /**
     * Most branches write a DocumentAction into eventFromViewModel, and some first change flags or
     * start a request. Values come from the state at the moment of the action, with null ids and
     * numbers replaced by empty strings, e.g. OpenWebVersion("", "") before the detail has loaded.
     * Actions not listed fall into the empty else branch.
     */
    fun handleEvents(invoiceEvent: DetailAction) {
        when (invoiceEvent) {
            is DetailAction.OpenWebVersionClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.OpenWebVersion(it.docId ?: "", it.documentNumber ?: "")
                        )
                    )
                }
            }

            is DetailAction.CreateCreditMemoClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.CreateCreditMemo(it.docId ?: "")
                        )
                    )
                }
            }

            is DetailAction.CreateDebitMemoClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.CreateDebitMemo(it.docId ?: "")
                        )
                    )
                }
            }

            is DetailAction.ViewPdfClicked -> {
                // Leaves isProcessing and showPdfDialog both true until PdfDialogDismissed clears them.
                uiStateFlow.update { it.copy(isProcessing = true) }
                // A second update, separate from the first: this one sets the dialog flag and
                // builds the event from docId, documentNumber and documentUrl as they are at this
                // moment.
                uiStateFlow.update {
                    it.copy(
                        showPdfDialog = true,
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.OpenPdfViewer(
                                it.docId ?: "", it.documentNumber ?: "", it.documentUrl ?: ""
                            )
                        )
                    )
                }
            }

            is DetailAction.SharePdfClicked -> {
                // The flags are set synchronously. The choice between the two SharePdf forms runs
                // in a coroutine on viewModelScope's default main dispatcher and reads lineItems
                // only when that coroutine runs.
                uiStateFlow.update { it.copy(isProcessing = true, showPdfDialog = true) }
                viewModelScope.launch {
                    // The first branch runs when the line-item count reaches or exceeds
                    // AppConfig.maxPages. A null list, or any smaller count, shares the
                    // document number and URL instead.
                    if (uiStateFlow.value.lineItems != null && uiStateFlow.value.lineItems!!.size >= AppConfig.maxPages) {
                        uiStateFlow.update {
                            it.copy(
                                eventFromViewModel = EventFactory.triggered(
                                    DocumentAction.SharePdf(true, null, null)
                                )
                            )
                        }
                    } else {
                        // In this branch a missing number or URL is sent as an empty string. For
                        // example, if maxPages were 20 and the invoice had 19 line items,
                        // SharePdf(false, docNo, docUrl) would be sent; with 20 or 25 items the
                        // first branch would send SharePdf(true, null, null).
                        val docNo = uiStateFlow.value.documentNumber ?: ""
                        val docUrl = uiStateFlow.value.documentUrl ?: ""
                        uiStateFlow.update {
                            it.copy(
                                eventFromViewModel = EventFactory.triggered(
                                    DocumentAction.SharePdf(false, docNo, docUrl)
                                )
                            )
                        }
                    }
                }
            }

            is DetailAction.LineItemDetailRequested -> {
                // Passes the tapped item and its index straight from the action; nothing in state
                // is read.
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.OpenLineItemDetailScreen(
                                invoiceEvent.lineItem, invoiceEvent.index
                            )
                        )
                    )
                }
            }

            is DetailAction.RelatedOrderClicked -> {
                // isProcessing goes true here and back to false inside the coroutine.
                // Dispatchers.Main queues the block rather than running it in place, so collectors
                // can see the true value before the ShowRelatedOrder event and the reset.
                uiStateFlow.update { it.copy(isProcessing = true) }
                viewModelScope.launch(Dispatchers.Main) {
                    // A missing relatedOrderInfo or orderPayloadId gives an empty order id.
                    val orderId =
                        uiStateFlow.value.relatedOrderInfo?.orderPayloadId ?: ""
                    uiStateFlow.update {
                        it.copy(
                            eventFromViewModel = EventFactory.triggered(
                                DocumentAction.ShowRelatedOrder(orderId)
                            )
                        )
                    }
                    uiStateFlow.update { it.copy(isProcessing = false) }
                }
            }

            is DetailAction.PdfDialogDismissed -> {
                // Undoes the processing and PDF-dialog flags set by ViewPdfClicked and SharePdfClicked.
                uiStateFlow.update {
                    it.copy(
                        isProcessing = false,
                        showPdfDialog = false
                    )
                }
            }

            is DetailAction.ShowBottomSheet -> {
                // This branch and HideBottomSheet are the only writes to bottomSheetType in this
                // class.
                uiStateFlow.update {
                    it.copy(bottomSheetType = BottomSheetType.Shown)
                }
            }

            is DetailAction.HideBottomSheet -> {
                uiStateFlow.update { it.copy(bottomSheetType = BottomSheetType.Hidden) }
            }

            is DetailAction.ShowSubDetailScreen -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.ShowOpenSubInvoiceDescScreen(invoiceEvent.screenIndex)
                        )
                    )
                }
            }

            is DetailAction.UpdateSelectedTab -> {
                // Writes tabIndex in state only; the selectedTab field used for pin events is set
                // separately by setSelectedTab.
                uiStateFlow.update { it.copy(
                    tabIndex = invoiceEvent.tabIndex
                ) }
            }

            is DetailAction.BackClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.NavigateBack
                        )
                    )
                }
            }

            is DetailAction.RejectReasonsClicked -> {
                // The request starts before the event is triggered. The reject-reasons screen
                // therefore opens with isLoading already true, showing any rejectReason from an
                // earlier load until the new answer arrives.
                getRejectedData()
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.ShowRejectedReasons
                        )
                    )
                }
            }

            is DetailAction.ShowInfoDetail -> {
                // customNameForDetail is already in state when the event is triggered. Only the
                // ScheduledPayments screen type starts a fetch; other types open with the data
                // already held.
                uiStateFlow.update { it.copy(customNameForDetail = invoiceEvent.customName) }
                if (invoiceEvent.screenType == ScreenType.ScheduledPayments) {
                    getSchedulePaymentDetail()
                }
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.ShowInvoiceInfoDetailScreen(invoiceEvent.screenType)
                        )
                    )
                }
            }

            is DetailAction.ShowDetailSchedulePayment -> {
                // Forwards the payment ids from the action unchanged.
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            DocumentAction.ShowScheduledPaymentDetail(
                                invoiceEvent.paymentDocId,
                                invoiceEvent.paymentProposalId
                            )
                        )
                    )
                }
            }

            is DetailAction.PinUnpin -> {
                // The event's isPinned picks the action: true sends "pin", false sends "unpin".
                // Both bus events below carry the same flag.
                val requestParams = JsonObject()
                requestParams.addProperty(
                    "action", if (!invoiceEvent.isPinned) {
                        "unpin"
                    } else {
                        "pin"
                    }
                )
                // Here a null payLoadId is sent as an empty string, unlike the reject-reason and
                // scheduled-payment bodies, which carry JSON null.
                requestParams.addProperty(
                    "payloadId", uiStateFlow.value.payLoadId ?: ""
                )
                // The request is only launched here. The two bus posts below run at once and wait
                // for neither its answer nor its success.
                pinUnPin(
                    NetworkingService.getInstance().getAN2APINewURL("docAction"),
                    NetworkingService.getInstance().anAccessTokenHeaders,
                    requestParams
                )
                // A plain post reaches only subscribers that are registered at this moment.
                EventBus.getDefault().post(
                    PinFlag(invoiceEvent.isPinned)
                )
                // postSticky also keeps this event as the latest sticky event of its type, so
                // subscribers that register later receive it. It carries selectedTab as last set
                // by setSelectedTab.
                EventBus.getDefault().postSticky(
                    OrderInvoiceListPinEvent(
                        InvoiceOrderListViewType.PINNED_INVOICE_FROM_DETAIL_VIEW,
                        invoiceEvent.isPinned,
                        selectedTab
                    )
                )
            }

            else -> {}
        }
    }
}
