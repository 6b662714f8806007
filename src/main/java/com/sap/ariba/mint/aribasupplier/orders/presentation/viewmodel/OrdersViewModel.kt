/*
 * Backs an order detail screen by keeping all of its data in one OrderDetailViewState held in a
 * state flow, which every method replaces with modified copies. Remote work (order detail, confirm
 * actions, timeline, attachments, pin and confirm requests) goes through OrderUseCases on IO
 * coroutines, and each result is copied into the state. Screen actions enter through handleEvents
 * and mostly become a one-shot OrderViewModelEvent stored in eventFromViewModel, which the screen
 * must clear with setEventConsumed once handled. Confirming an order runs validateFields, then
 * either applyValidationErrors or confirmOrder, and a successful confirm refreshes the detail
 * through fetchOrderDetail. Pinning runs through pinUnPin, whose answer sets isOrderPinned and
 * raises a pin event.
 */
package com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.registration.presentation.inputvalidator.InputValidator
import app.ui.events.Event
import app.ui.events.EventFactory
import app.common.DateFormatter
import app.compose.text.InputWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import order.AttachmentList
import order.ConfirmOrder
import order.EventResult
import order.LineItem
import order.Order
import order.RelatedDocument
import order.ShipToAddress
import order.TimelineResponse
import app.order.OrderAction
import app.order.OrderViewModelEvent
import app.order.ScreenType
import com.google.gson.JsonObject
import app.orders.domain.OrderUseCases
import math.pair.IntPair
import crm.state.OrderConfirmationCompletedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Takes its data sources only from the injected use cases; request URLs and headers come from the
 * caller or from NetworkingService.instance, and every coroutine runs in viewModelScope, so it is
 * cancelled when the view model is cleared.
 */
class OrdersViewModel(private val orderUseCases: OrderUseCases) : ViewModel() {
    var selectedPosition: Int = 0
    // Written only through update: the detail, pin and other answers land on IO threads, and a plain
    // read-copy-write by one of them dropped what another had just written.
    private val uiStateFlow = MutableStateFlow(OrderDetailViewState())
    /**
     * Hands out the mutable flow typed as a read-only StateFlow, so collectors can observe the
     * state but only this class can replace it.
     */
    val uiState: StateFlow<OrderDetailViewState>
        get() = uiStateFlow

    /**
     * Sends a pin or unpin request built by the PinUnPin action, the only caller, which always
     * puts an "action" string in the body. Only a successful answer changes state. On Failure or
     * Processing the pin flag keeps its old value and no event is raised.
     */
    private fun pinUnPin(fullUrl: String, headers: HashMap<String, String>, body: JsonObject) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = orderUseCases.pinUnpinOrder(fullUrl, headers, body)
            // Failure and Processing are matched with empty branches so that the when covers every
            // RemoteResponse case while doing nothing for them.
            when (response) {
                is RemoteResponse.Success<*> -> {
                    // Success sets the local pin flag from the action that was sent.
                    val pinned = body.get("action").asString == "pin"
                    // The flag and the event are written in two separate updates, so a collector
                    // can see the new flag one emission before it sees the event.
                    uiStateFlow.update { it.copy(isOrderPinned = pinned) }
                    // The event carries the new pin state, for example false after a successful
                    // unpin of a pinned order.
                    uiStateFlow.update {
                        it.copy(
                            eventFromViewModel = EventFactory.triggered(
                                OrderViewModelEvent.OrderPinEvent(pinned)
                            )
                        )
                    }
                }
                is RemoteResponse.Failure -> {}
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Sends the confirm request built by the ConfirmOrderClicked branch. confirmOrderProcessing
     * was raised before this was called, and both the success path and the failure path lower it
     * again. A failure raises no event and keeps the user's dates and comment, so they can try
     * again.
     */
    private fun confirmOrder(fullUrl: String, headers: HashMap<String, String>, body: JsonObject) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = orderUseCases.confirmOrder(fullUrl, headers, body)
            when (response) {
                is RemoteResponse.Success<*> -> {
                    // The follow-up work runs in a new coroutine on the main dispatcher. The IO
                    // coroutine that launched it does not wait for it to finish.
                    viewModelScope.launch(Dispatchers.Main) {
                        // Sticky, so the order list the user goes back to receives it when it registers.
                        EventBus.getDefault().postSticky(OrderConfirmationCompletedEvent())
                        // Clears the completion date, both its numeric value and its display text,
                        // and the comment. The ship date fields are not touched by this update.
                        uiStateFlow.update { it.copy(
                            estimatedCompletionDate = null,
                            displayEstimatedCompletionDate = InputWrapper(),
                            comment = InputWrapper()
                        ) }
                        // This local body shadows the confirm request's body parameter. It asks
                        // for the order again by the payload id already held in state, so the
                        // screen shows the status that resulted from the confirm.
                        val body = JsonObject()
                        body.addProperty("payloadId", uiState.value.payLoadId)
                        // fetchOrderDetail launches its own IO coroutine and returns at once. As a
                        // result the two updates below run before the refreshed order arrives,
                        // while isloading is raised.
                        fetchOrderDetail(
                            NetworkingService.instance.getAN2APINewURL("orders/get-order"),
                            NetworkingService.instance.anAccessTokenHeaders,
                            body
                        )
                        uiStateFlow.update { it.copy(
                            confirmOrderProcessing = false
                        ) }
                        // ClearAll is placed last, so it replaces any event that was still
                        // unconsumed at this point.
                        uiStateFlow.update {
                            it.copy(
                                eventFromViewModel = EventFactory.triggered(
                                    OrderViewModelEvent.ClearAll
                                )
                            )
                        }
                    }
                }
                is RemoteResponse.Failure -> {
                    // Only the processing flag is lowered, which lets the confirm button be used
                    // again.
                    uiStateFlow.update { it.copy(
                        confirmOrderProcessing = false
                    ) }
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Returns null when both date fields pass. Otherwise it returns a pair of the ship date result
     * and the completion date result, and one of those can be null. A missing wrapper or value is
     * checked as "", and a missing required flag counts as false. Only a non-null result from
     * InputValidator.checkIfFieldRequired counts as an error.
     */
    private fun validateFields(): IntPair? {
        val shipDateError = InputValidator.checkIfFieldRequired(
            uiState.value.displayEstimatedShipDate?.value ?: "",
            uiState.value.isEstimatedShipDateRequied ?: false
        )
        val dateError = InputValidator.checkIfFieldRequired(
            uiState.value.displayEstimatedCompletionDate?.value ?: "",
            uiState.value.isEstimatedDeliveryDateRequired ?: false
        )
        // Example: if the ship date fails and the completion date passes, the result is
        // IntPair(shipDateError, null). applyValidationErrors then clears the completion field's
        // earlier error and sets the ship date error.
        return if ((shipDateError == null) && (dateError == null)) null else IntPair(
            shipDateError, dateError
        )
    }

    /**
     * Called only with a pair from validateFields. It also lowers confirmOrderProcessing, because
     * in this case no request is sent that would lower it.
     */
    private fun applyValidationErrors(errors: IntPair) {
        // Each error id, including a null one, replaces the field's previous error; a field never
        // filled in (a null wrapper) gets an empty one carrying its error.
        uiStateFlow.update { it.copy(
            confirmOrderProcessing = false,
            displayEstimatedShipDate = (it.displayEstimatedShipDate ?: InputWrapper()).copy(errorId = errors.getFirst()),
            displayEstimatedCompletionDate = (it.displayEstimatedCompletionDate ?: InputWrapper()).copy(errorId = errors.getSecond())
        ) }
    }


    /**
     * Public entry that loads one order and copies its fields into the state. The confirm success
     * path also calls it to refresh the order. The inputs, tab index, confirm actions, timeline
     * and attachments are not part of the copy, so a refresh keeps them.
     */
    fun fetchOrderDetail(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The loading flag is raised from the IO coroutine. Success and failure both lower it.
            uiStateFlow.update { it.copy(isloading = true) }
            val response =
                orderUseCases.fetchOrderDetail(fullUrl, headers, body)
            when (response) {
                is RemoteResponse.Success<*> -> {
                    // The Success value is cast to Order. A value of any other type would throw a
                    // ClassCastException inside the coroutine.
                    val orderVM = response.value as Order
                    // One date format is fetched and used for both the created date and the
                    // need-by date, which are stored as display strings. The status update date
                    // stays a raw Long.
                    val dateFormat = DateFormatter.instance.getDateFormat()
                    // itemComment and commentFromApi are both filled from the same
                    // orderVM.comments value. The pin flag is also overwritten here, so a reload
                    // shows the pin state the server reports.
                    uiStateFlow.update { it.copy(
                        isloading = false,
                        docId = orderVM.docId,
                        payLoadId = orderVM.payloadId,
                        isBlanket = orderVM.isBlanket,
                        dashBoardStatusText = orderVM.dashboardStatus.text,
                        documentNumber = orderVM.documentNumber,
                        buyerName = orderVM.buyerName,
                        hideAmount = orderVM.hideAmount,
                        totalAmount = orderVM.totalAmount.amount,
                        currenyCode = orderVM.totalAmount.currencyCode,
                        documentCreatedDate = dateFormat.format(orderVM.documentCreatedDate),
                        documentStatusUpdateDate = orderVM.documentStatusUpdatedDate,
                        documentUrl = orderVM.documentUrl,
                        itemComment = orderVM.comments,
                        needBy = dateFormat.format(orderVM.earliestNeedBy),
                        paymentTerms = orderVM.paymentTerm,
                        shipToName = orderVM.shipToName,
                        shipTo = orderVM.shipToAddress,
                        isOrderPinned = orderVM.isPinnedByUser,
                        lineItems = orderVM.lineItem,
                        hasOCCustomization = orderVM.hasOCCustomization,
                        isLatestOCFailed = orderVM.isLatestOCFailed,
                        latestOCPayloadId = orderVM.latestOCPayloadId,
                        isEstimatedShipDateRequied = orderVM.isEstimatedShipDateRequired,
                        isEstimatedDeliveryDateRequired = orderVM.isEstimatedDeliveryDateRequired,

                        attachmentCount = orderVM.attachmentCount,
                        relatedDocument = orderVM.relatedDocument,
                        commentFromApi = orderVM.comments
                    ) }
                }
                is RemoteResponse.Failure -> {
                    // The fields from the previous load stay as they were. Only the spinner stops.
                    uiStateFlow.update { it.copy(isloading = false) }
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Loads the confirm-order details into confirmOrder. It has no loading flag, and a failure
     * leaves any earlier value in place.
     */
    fun getOrderActions(
        fullUrl: String,
        headers: HashMap<String, String>,
        body: JsonObject
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val response =
                orderUseCases.getConfirmOrderDetails(fullUrl, headers, body)
            when (response) {
                is RemoteResponse.Success<*> -> {
                    uiStateFlow.update { it.copy(
                        confirmOrder = response.value as ConfirmOrder
                    ) }
                }
                is RemoteResponse.Failure -> {}
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Stores the results list of the timeline answer and nothing else. It raises no loading flag,
     * and a failure keeps the previous list.
     */
    fun getTimeLine(fullUrl: String, headers: HashMap<String, String>, body: JsonObject) {
        viewModelScope.launch(Dispatchers.IO) {
            val response =
                orderUseCases.getTimeLineUseCase(fullUrl, headers, body)
            when (response) {
                is RemoteResponse.Success<*> -> {
                    uiStateFlow.update { it.copy(
                        timelineItems = (response.value as TimelineResponse).results
                    ) }
                }
                is RemoteResponse.Failure -> {}
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Runs on the caller's thread up to the launch. The loading flag is raised before the request
     * starts, and the payload id is read from the current state. If no order has loaded yet,
     * payLoadId is null and Gson writes it as a JSON null.
     */
    private fun getAttachmentList() {
        // This loading flag is the same isloading that fetchOrderDetail uses, so whichever request
        // finishes first lowers it for both.
        uiStateFlow.update { it.copy(isloading = true) }
        val body = JsonObject()
        body.addProperty("payloadId", uiState.value.payLoadId)
        viewModelScope.launch(Dispatchers.IO) {
            val response = orderUseCases.getOrderAttachments(
                NetworkingService.instance.getAN2APINewURL("attachments/get-lists"),
                NetworkingService.instance.anAccessTokenHeaders,
                body
            )
            when (response) {
                is RemoteResponse.Success<*> -> {
                    // The new AttachmentList replaces any earlier one in the same update that
                    // stops the spinner.
                    uiStateFlow.update { it.copy(
                        isloading = false,
                        attachments = response.value as AttachmentList
                    ) }
                }
                is RemoteResponse.Failure -> {
                    uiStateFlow.update { it.copy(
                        isloading = false
                    ) }
                }
                is RemoteResponse.Processing -> {}
            }
        }
    }

    /**
     * Single entry point for screen actions. Most branches only wrap an OrderViewModelEvent with
     * EventFactory.triggered and store it in eventFromViewModel. Because the field holds one
     * event, a new one replaces any event the screen has not yet consumed. Actions not listed here
     * fall through to the empty else branch.
     */
    fun handleEvents(orderDetailScreenEvents: OrderAction) {
        when (orderDetailScreenEvents) {

            is OrderAction.SubLineItemDetail -> {
                // Passes the screen type and data through unchanged to the event.
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.ShowSubLineItemDetailScreen(
                                orderDetailScreenEvents.screenType,
                                orderDetailScreenEvents.data
                            )
                        )
                    )
                }
            }

            is OrderAction.ShowAttachedDocument -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.ShowAttachment(
                                orderDetailScreenEvents.docId,
                                orderDetailScreenEvents.attachment,
                                orderDetailScreenEvents.fileName
                            )
                        )
                    )
                }
            }

            is OrderAction.RelatedDocumentClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.ShowRelatedDocument(
                                orderDetailScreenEvents.openWeb,
                                orderDetailScreenEvents.relatedDoc
                            )
                        )
                    )
                }
            }

            is OrderAction.LineItemDetailRequested -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.OpenLineItemDetailScreen(
                                orderDetailScreenEvents.lineItem,
                                orderDetailScreenEvents.index
                            )
                        )
                    )
                }
            }
            is OrderAction.ClearAllRequested -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.ClearAll
                        )
                    )
                }
            }
            is OrderAction.ResetConfirmFields -> {
                // Empties the display strings of both dates and the comment. The numeric dates
                // estimatedShipDate and estimatedCompletionDate are not changed here. A second
                // update then raises ClearSelection.
                uiStateFlow.update { it.copy(
                    displayEstimatedShipDate = InputWrapper(""),
                    displayEstimatedCompletionDate = InputWrapper(""),
                    comment = InputWrapper("")
                ) }
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.ClearSelection
                        )
                    )
                }
            }
            is OrderAction.ConfirmEntireOrderOnWebClicked -> {
                // A missing payload id is sent as "" rather than null, as in the other navigation
                // events below.
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.ConfirmEntireOrderScreenOnWeb(
                                payloadId = uiState.value.payLoadId
                                    ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.ConfirmOrderClicked -> {

                // Launched on viewModelScope's default main dispatcher, so validation and request
                // building read the state on the main thread. Only the request inside confirmOrder
                // moves to IO.
                viewModelScope.launch {
                    // Raised before validation, so the screen can show progress at once. Each way
                    // out of this branch lowers it again.
                    uiStateFlow.update { it.copy(
                        confirmOrderProcessing = true
                    ) }

                    val errors = validateFields()
                    if (errors == null) {
                        val body = JsonObject()
                        // Numeric dates are added only when they are non-null; the date handlers
                        // set them together with the display strings that validation checks.
                        if (uiState.value.estimatedShipDate != null) {
                            body.addProperty("shippingDate", uiState.value.estimatedShipDate)
                        }
                        if (uiState.value.estimatedCompletionDate != null) {
                            body.addProperty("deliveryDate", uiState.value.estimatedCompletionDate)
                        }
                        // A comment that was never entered is null and is written as a JSON null
                        // rather than left out.
                        body.addProperty("comment", uiState.value.comment?.value)
                        // An order that has not loaded yet sends an empty docId.
                        body.addProperty("docId", uiState.value.docId ?: "")
                        body.addProperty("actionName", "confirm")
                        confirmOrder(
                            NetworkingService.instance.getANAPIURL("ANMobileOrderAction"),
                            NetworkingService.instance.anAccessTokenHeaders, body
                        )
                    } else {
                        // Nothing is sent. The field errors are written into the state and the
                        // processing flag is lowered.
                        applyValidationErrors(errors)
                    }
                }
            }

            is OrderAction.CreateAdvanceShipNoticeClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.CreateAdvanceShipNotice(
                                payloadId = uiState.value.payLoadId
                                    ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.CreateCreditMemoClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.CreateCreditMemo(
                                docId = uiState.value.docId ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.CreateInvoiceClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.CreateInvoice(
                                docId = uiState.value.docId ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.CreateServiceEntrySheetClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.CreateServiceEntrySheet(
                                docId = uiState.value.docId ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.RejectEntireOrderClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.RejectEntireOrder(
                                docId = uiState.value.docId ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.ShowBottomSheet -> {
                // The state starts with bottomSheetType null, which is neither of these two
                // values, until one of these actions sets it.
                uiStateFlow.update { it.copy(
                    bottomSheetType = BottomSheetType.DefaultBottomSheet,
                ) }
            }
            is OrderAction.HideBottomSheet -> {
                uiStateFlow.update { it.copy(
                    bottomSheetType = BottomSheetType.NoBottomSheet
                ) }
            }
            is OrderAction.ViewPdfClicked -> {
                // Raises the PDF dialog flag together with the open event. Any missing identifier
                // is passed as "". PdfDialogDismissed lowers the flag again.
                uiStateFlow.update {
                    it.copy(
                        showPdfDialog = true,
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.OpenPdfViewer(
                                payloadId = uiState.value.payLoadId ?: "",
                                docId = uiState.value.docId ?: "",
                                docNumber = uiState.value.documentNumber ?: "",
                                docUrl = uiState.value.documentUrl ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.SharePdfClicked -> {
                // Same event as viewing, but with shareVisibility true and isShareProcessing
                // raised. Both flags are lowered only by PdfDialogDismissed.
                uiStateFlow.update {
                    it.copy(
                        isShareProcessing = true,
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.OpenPdfViewer(
                                shareVisibility = true,
                                payloadId = uiState.value.payLoadId ?: "",
                                docId = uiState.value.docId ?: "",
                                docNumber = uiState.value.documentNumber ?: "",
                                docUrl = uiState.value.documentUrl ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.UpdateLineItemClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.UpdateLineItem(payloadId = uiState.value.payLoadId ?: "")
                        )
                    )
                }
            }
            is OrderAction.OpenWebVersionClicked -> {
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.OpenWebVersion(
                                docId = uiState.value.docId ?: "",
                                docNumber = uiState.value.documentNumber ?: ""
                            )
                        )
                    )
                }
            }
            is OrderAction.PdfDialogDismissed -> {
                uiStateFlow.update {
                    it.copy(
                        isShareProcessing = false,
                        showPdfDialog = false
                    )
                }
            }

            is OrderAction.UpdateSelectedTab -> {
                // The tab index is stored as given, with no range check.
                uiStateFlow.update { it.copy(tabIndex = orderDetailScreenEvents.tabIndex) }
            }
            is OrderAction.PinUnPin -> {
                // Builds the body for pinUnPin. The request targets the order by its payload id,
                // with "" if none has loaded.
                val body = JsonObject()
                // pinned true sends "pin" and false sends "unpin". The response handler sets
                // the flag from the sent action.
                body.addProperty("action", if (!orderDetailScreenEvents.pinned) "unpin" else "pin")
                body.addProperty("payloadId", uiState.value.payLoadId ?: "")
                pinUnPin(
                    NetworkingService.instance.getAN2APINewURL("docAction"),
                    NetworkingService.instance.anAccessTokenHeaders, body
                )
            }
            is OrderAction.EstimatedShippingDate -> {
                // Stores the display text and the numeric date together. ConfirmOrderClicked
                // validates the text and sends the number. The new wrapper replaces the old one,
                // along with any errorId that validation had put in it.
                uiStateFlow.update { it.copy(
                    displayEstimatedShipDate = InputWrapper(orderDetailScreenEvents.stringDate),
                    estimatedShipDate = orderDetailScreenEvents.date
                ) }
            }
            is OrderAction.EstimatedCompletionDate -> {
                // Same pairing as the ship date: the text is what validation checks, and the
                // number is what goes into the request as deliveryDate.
                uiStateFlow.update { it.copy(
                    displayEstimatedCompletionDate = InputWrapper(orderDetailScreenEvents.stringDate),
                    estimatedCompletionDate = orderDetailScreenEvents.completionDate
                ) }
            }
            is OrderAction.UpdatedComment -> {
                // Replaces the comment wrapper on each change. ConfirmOrderClicked sends its value
                // as the request's comment.
                uiStateFlow.update { it.copy(
                    comment = InputWrapper(
                        orderDetailScreenEvents.comment
                    )
                ) }
            }
            is OrderAction.ShowInfoDetail -> {
                // The custom name is stored before the event is raised, so the detail screen can
                // read it when it opens.
                uiStateFlow.update { it.copy(
                    customNameForDetail = orderDetailScreenEvents.customName
                ) }

                // Only the Attachment screen type fetches data. The fetch runs asynchronously, so
                // the event below is raised before the list arrives, while isloading is raised.
                if (orderDetailScreenEvents.screenType == ScreenType.Attachment) {
                    getAttachmentList()
                }
                uiStateFlow.update {
                    it.copy(
                        eventFromViewModel = EventFactory.triggered(
                            OrderViewModelEvent.ShowOrderInfoDetailScreen(
                                orderDetailScreenEvents.screenType
                            )
                        )
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * The screen calls this after acting on an event. Replacing the event with a consumed one
     * keeps it from being handled again when the state is collected again.
     */
    fun setEventConsumed() {
        uiStateFlow.update {
            it.copy(
                eventFromViewModel = EventFactory.consumed()

            )
        }
    }

    /**
     * Immutable snapshot of the screen. Although many properties are declared var, this class
     * changes them only through copy inside uiStateFlow.update. isloading starts true, so the
     * screen shows loading until fetchOrderDetail answers, and eventFromViewModel starts consumed.
     * Nullable fields stay null until their request succeeds.
     */
    data class OrderDetailViewState(
        var isloading: Boolean = true,
        val isShareProcessing: Boolean = false,
        val isReadOnly: Boolean = false,
        var tabIndex: Int = 0,
        var docId: String? = null,
        var payLoadId: String? = null,
        val isBlanket: Boolean = false,
        val dashBoardStatusText: String? = null,
        var documentNumber: String? = null,
        var buyerName: String? = null,
        var hideAmount: Boolean = false,
        var totalAmount: Float? = null,
        var customNameForDetail: Int? = null,
        var currenyCode: String? = null,
        var documentCreatedDate: String? = null,
        var documentStatusUpdateDate: Long? = null,
        var documentUrl: String? = null,
        var overFlowIconVisibility: Boolean = true,
        var continueButtonIconVisibility: Boolean = true,
        val itemComment: String? = null,
        var needBy: String? = null,
        var paymentTerms: List<String>? = null,
        val shipToName: String? = null,
        var shipTo: ShipToAddress? = null,
        var isOrderPinned: Boolean = false,
        var lineItems: List<LineItem>? = null,
        var timelineItems: List<EventResult>? = null,
        var bottomSheetType: BottomSheetType? = null,
        var hasOCCustomization: Boolean = false,
        val isLatestOCFailed: Boolean = false,
        val latestOCPayloadId: String? = null,
        var displayEstimatedShipDate: InputWrapper? = null,
        val estimatedShipDate: Long? = null,
        var isEstimatedShipDateRequied: Boolean? = null,
        var isEstimatedDeliveryDateRequired: Boolean? = null,
        var displayEstimatedCompletionDate: InputWrapper? = null,
        var estimatedCompletionDate: Long? = null,
        var comment: InputWrapper? = null,
        var confirmOrderProcessing: Boolean = false,
        var confirmOrder: ConfirmOrder? = null,
        val attachmentCount: Int? = null,
        val attachments: AttachmentList? = null,
        val relatedDocument: List<RelatedDocument>? = null,
        val commentFromApi: String? = null,
        val showPdfDialog: Boolean = false,
        val eventFromViewModel: Event<OrderViewModelEvent> = EventFactory.consumed()
    )

    /**
     * The two values the bottom sheet actions set. The initial null in the state means neither
     * action has run yet.
     */
    sealed class BottomSheetType {
        object NoBottomSheet : BottomSheetType()
        object DefaultBottomSheet : BottomSheetType()
    }
}
