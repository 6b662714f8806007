/*
 * Shows one order's details in a Compose navigation host and loads the order through a
 * fragment-scoped OrdersViewModel. onViewCreated reads the request data the fragment receives,
 * picks a document id by the request name or source fragment, and passes it to fetchOrder, which
 * sends three view model requests with that id. Every destination renders viewModel.uiState and
 * sends user actions back through handleEvents. The fragment routes the view model's events to SSO
 * web pages, the PDF viewer, routes inside the host, or other fragments via viewCallbacks.
 * EventBus links the page to the order lists: it registers in onCreate and onResume, unregisters
 * in onPause, posts pin and list-query events, and consumes sticky position and reload events.
 */
package app.ui.hilt

import app.order.OrderAction
import app.order.OrderViewModelEvent
import crm.state.PinFlag
import app.order.OrderListQuery
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import app.workflow.WorkflowItem
import app.workflow.LocalizedWorkflowItem
import crm.state.OrderInvoiceListPinEvent
import crm.state.OrderToInvoiceGatewayEvent
import crm.state.ViewTypePositionEvent
import screens.FragmentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sso.SsoLauncher
import app.logging.Logger
import app.events.DocumentEventType
import org.apache.commons.io.FilenameUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.discovery.DocumentPdfHelper
import navigation.NavigationRequest
import navigation.JsonContainer
import navigation.LocalizedTitle
import app.orders.ui.ConfirmEntireOrderScreen
import app.orders.ui.OrderDetailScreen
import app.orders.ui.OrderInfoDetailDescriptionScreen
import app.orders.ui.OrderDetailItemDescriptionScreen
import app.orders.ui.ScreenRoute
import app.orders.ui.SubOrderDetailItemDescriptionScreen
import app.theme.AppTheme
import types.DocumentType
import types.InvoiceOrderListViewType
import app.common.DownloadUtils

/**
 * Order detail page built with Compose navigation.
 * The order to show is taken from the request data handed over by the parent list.
 */
class NewOrderDetailFragment : HiltBaseFragment() {

    /**
     * Scoped to this fragment by viewModels(), so all five destinations in the nav host share one
     * instance and one uiState. Its selectedPosition is written by the ViewTypePositionEvent
     * subscriber and read back when a pin event is posted.
     */
    private val viewModel: OrdersViewModel by viewModels()

    /**
     * True only after handleOrderPayload reads a true "isCustom" on the payloadId path, and
     * onViewCreated resets it to false first. When true, onPause schedules a sticky reload event,
     * and clearing returns to the order list without posting a new OrderListQuery.
     */
    private var customOrder: Boolean = false
    /**
     * Set only on handleOrderPayload's payloadId path, where optString gives "" for a missing key.
     * The detail screen gets its first argument as true only when this equals "ORDERS_TO_INVOICE".
     */
    private var category: String? = null
    /**
     * Set only when the request came from FragmentType.InvoiceDetail. Clearing then pops the
     * fragment back stack instead of opening the order list.
     */
    private var invoiceDetailFlow: Boolean = false

    /**
     * Holds the "ANMobileInvoiceCollectionResult" payload so the OrderToInvoiceGatewayEvent
     * subscriber can parse it again. For every other kind of request it stays null, and that
     * subscriber then does nothing.
     */
    private var pendingOrderJson: JSONObject? = null
    /**
     * Payload of the invoice-detail path. Its "msg" value is the order id handed to fetchOrder.
     */
    private var detailPayload: JsonContainer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering before the view exists lets sticky events already on the bus arrive early,
        // such as the list position used by pin events. onResume re-registers only after onPause
        // has removed the fragment, because EventBus refuses a second registration of the same
        // subscriber.
        EventBus.getDefault().register(this)

    }

    /**
     * Builds a ComposeView instead of inflating a layout, and the whole page is one NavHost. The
     * sub-screens are routes inside this host, so moving between them never touches the fragment
     * back stack. A ClearAll or ClearSelection on a sub-screen only pops the nav controller back
     * toward the detail route.
     */
    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            AppTheme {
                // Remembered across recompositions. The event lambdas below capture this same
                // controller, so their navigate and popBackStack calls act on this host.
                val navController = rememberNavController()
                NavHost(navController, ScreenRoute.OrderDetailRoute.screenName) {
                    // Start destination, and the only route that handles the full range of
                    // OrderViewModelEvent types. The other routes handle only going back plus a
                    // few events of their own.
                    composable(ScreenRoute.OrderDetailRoute.screenName) {
                        // Bottom sheet only moves between hidden and fully expanded
                        val sheetState = rememberModalBottomSheetState(
                            initialValue = ModalBottomSheetValue.Hidden,
                            confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
                            skipHalfExpanded = true
                        )
                        // collectAsState turns uiState into Compose state, so the screen
                        // recomposes whenever the view model emits. The last two arguments split
                        // the traffic: the first lambda receives view model events the fragment
                        // must act on, and the second forwards user actions into handleEvents.
                        OrderDetailScreen(
                            category == "ORDERS_TO_INVOICE",
                            viewModel.uiState.collectAsState().value,
                            sheetState,
                            viewModel,
                            { action ->
                                val launcher = SsoLauncher()
                                // A new SsoLauncher is created for each event, and only the SSO
                                // branches use it. Event types not listed fall through to else and
                                // are ignored.
                                when (action) {
                                    is OrderViewModelEvent.OpenWebVersion -> {
                                        // Opens the order document's web page, keyed by docId and
                                        // labelled with docNumber.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            WorkflowItem.OrderDetailDocument,
                                            WorkflowItem.Supplier,
                                            action.docId,
                                            action.docNumber
                                        )
                                    }

                                    is OrderViewModelEvent.OpenPdfViewer -> {
                                        // Runs on the main dispatcher, so DocumentPdfHelper is
                                        // built and viewPdf is called on the UI thread.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            val pdfHelper = DocumentPdfHelper(composeView.context)
                                            // Both branches call the "pdfs/get-po" endpoint with
                                            // the same ids. They differ only in the seventh and
                                            // ninth flags, which are swapped: true/false when
                                            // shareVisibility is set, false/true otherwise.
                                            if (action.shareVisibility) {
                                                pdfHelper.viewPdf(
                                                    "pdfs/get-po",
                                                    action.payloadId,
                                                    requireActivity(),
                                                    this@NewOrderDetailFragment,
                                                    FragmentType.OrderDetail,
                                                    action.docNumber,
                                                    true,
                                                    action.docUrl,
                                                    false
                                                ) {
                                                    // Reports the dialog's dismissal back to the view
                                                    // model so uiState can leave its PDF-showing state.
                                                    // The else branch does the same.
                                                    viewModel.handleEvents(OrderAction.PdfDialogDismissed)
                                                }
                                            } else {
                                                pdfHelper.viewPdf(
                                                    "pdfs/get-po",
                                                    action.payloadId,
                                                    requireActivity(),
                                                    this@NewOrderDetailFragment,
                                                    FragmentType.OrderDetail,
                                                    action.docNumber,
                                                    false,
                                                    action.docUrl,
                                                    true
                                                ) {
                                                    viewModel.handleEvents(OrderAction.PdfDialogDismissed)
                                                }
                                            }
                                        }
                                    }

                                    is OrderViewModelEvent.ConfirmEntireOrderScreenOnWeb -> {
                                        // Confirmation is keyed by payloadId rather than docId,
                                        // with the localized Supplier label as the last argument.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            WorkflowItem.OrderConfirmation,
                                            WorkflowItem.Supplier,
                                            action.payloadId,
                                            LocalizedWorkflowItem.Supplier.toString()
                                        )
                                    }

                                    is OrderViewModelEvent.UpdateLineItem -> {
                                        // Like confirmation, line-item updates are keyed by
                                        // payloadId.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            WorkflowItem.UpdateLineItems,
                                            WorkflowItem.Supplier,
                                            action.payloadId,
                                            LocalizedWorkflowItem.Supplier.toString()
                                        )
                                    }

                                    is OrderViewModelEvent.CreateServiceEntrySheet -> {
                                        // Service entry sheets are keyed by docId but reuse the
                                        // CreateInvoice label.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            WorkflowItem.CreateServiceEntrySheet,
                                            WorkflowItem.Supplier,
                                            action.docId,
                                            LocalizedWorkflowItem.CreateInvoice.toString()
                                        )
                                    }

                                    is OrderViewModelEvent.CreateAdvanceShipNotice -> {
                                        // Advance ship notices are keyed by payloadId, with the
                                        // CreateInvoice label.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            WorkflowItem.CreateAdvancedShippingNotice,
                                            WorkflowItem.Supplier,
                                            action.payloadId,
                                            LocalizedWorkflowItem.CreateInvoice.toString()
                                        )
                                    }

                                    is OrderViewModelEvent.CreateInvoice -> {
                                        // Invoices are keyed by docId.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            WorkflowItem.CreateInvoice,
                                            WorkflowItem.Supplier,
                                            action.docId,
                                            LocalizedWorkflowItem.CreateInvoice.toString()
                                        )
                                    }

                                    is OrderViewModelEvent.CreateCreditMemo -> {
                                        // Credit memos are keyed by docId and are the only action
                                        // here that uses the CreditMemo label.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            WorkflowItem.CreateCreditMemo,
                                            WorkflowItem.Supplier,
                                            action.docId,
                                            LocalizedWorkflowItem.CreditMemo.toString()
                                        )
                                    }

                                    is OrderViewModelEvent.RejectEntireOrder -> {
                                        // Rejection is keyed by docId, with the CreateInvoice
                                        // label.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            WorkflowItem.RejectEntireOrder,
                                            WorkflowItem.Supplier,
                                            action.docId,
                                            LocalizedWorkflowItem.CreateInvoice.toString()
                                        )
                                    }

                                    is OrderViewModelEvent.OpenLineItemDetailScreen -> {
                                        // The index travels as a query argument that matches the
                                        // "?index={index}" pattern of the line-item route. For
                                        // example, index 3 becomes screenName + "?index=3".
                                        navController.navigate(ScreenRoute.LineItemDetailRoute.screenName + "?index=" + action.index)
                                    }

                                    is OrderViewModelEvent.ShowConfirmEntireOrderScreen -> {
                                        // Has no arguments. The confirm screen reads everything it
                                        // needs from the shared view model.
                                        navController.navigate(ScreenRoute.ConfirmEntireOrderRoute.screenName)
                                    }

                                    is OrderViewModelEvent.OrderPinEvent -> {
                                        // PinFlag is posted non-sticky, so only subscribers
                                        // registered right now receive it. The sticky
                                        // OrderInvoiceListPinEvent stays on the bus, so a list
                                        // that registers later still gets the pin state and the
                                        // row position from viewModel.selectedPosition.
                                        EventBus.getDefault().post(PinFlag(action.orderPinnned))
                                        EventBus.getDefault().postSticky(
                                            OrderInvoiceListPinEvent(
                                                InvoiceOrderListViewType.PINNED_ORDER_FROM_DETAIL_VIEW,
                                                action.orderPinnned,
                                                viewModel.selectedPosition
                                            )
                                        )
                                    }

                                    is OrderViewModelEvent.ShowOcFailedReasons -> {
                                        // Opens the failed-reasons fragment with a JSON object
                                        // holding only "latestOCPayloadId", and names OrderDetail
                                        // as the source.
                                        viewCallbacks?.openDesiredFragment(
                                            NavigationRequest(
                                                FragmentType.OCFailedreasonFragment,
                                                FragmentType.OrderDetail,
                                                JsonContainer(JSONObject().put("latestOCPayloadId", action.latestOCPayloadId)),
                                                false,
                                                null
                                            )
                                        )
                                    }

                                    is OrderViewModelEvent.ShowOrderInfoDetailScreen -> {
                                        // The screen type's label becomes the "type" string
                                        // argument that the info-detail route reads back, or "" if
                                        // it is missing.
                                        navController.navigate(ScreenRoute.OrderInfoDetailDescriptionRoute.screenName + "?type=" + action.screenType.label)
                                    }

                                    is OrderViewModelEvent.ClearAll, is OrderViewModelEvent.ClearSelection -> {
                                        // Chooses the way out. The invoice-detail flow restores
                                        // the hamburger icon that onViewCreated hid and pops the
                                        // fragment back stack. The other two cases open the order
                                        // list titled with R.string.ORDER.
                                        if (invoiceDetailFlow) {
                                            viewCallbacks!!.showHamburgerIconOnLeft()
                                            parentFragmentManager.popBackStack()
                                        } else if (customOrder) {
                                            // Sends the same navigation request as the last
                                            // branch, but posts no OrderListQuery.
                                            viewCallbacks?.openDesiredFragment(
                                                NavigationRequest(
                                                    FragmentType.OrderList,
                                                    FragmentType.OrderDetail,
                                                    LocalizedTitle(getString(R.string.ORDER)),
                                                    false,
                                                    null
                                                )
                                            )
                                        } else {
                                            viewCallbacks?.openDesiredFragment(
                                                NavigationRequest(
                                                    FragmentType.OrderList,
                                                    FragmentType.OrderDetail,
                                                    LocalizedTitle(getString(R.string.ORDER)),
                                                    false,
                                                    null
                                                )
                                            )
                                            // Posted sticky after the navigation request, so the
                                            // order list receives this query with null, 0, false,
                                            // false, null even if it registers after the post.
                                            EventBus.getDefault().postSticky(OrderListQuery(null, 0, false, false, null))
                                        }
                                    }

                                    else -> Unit
                                }
                            },
                            { orderDetailsEvents -> viewModel.handleEvents(orderDetailsEvents) }
                        )
                    }

                    composable(ScreenRoute.ConfirmEntireOrderRoute.screenName) {
                        // Handles only ClearAll and ClearSelection. Both pop back to the detail
                        // destination, and every other event from this screen is dropped.
                        ConfirmEntireOrderScreen(
                            viewModel,
                            viewModel.uiState.collectAsState().value,
                            { event ->
                                if (event is OrderViewModelEvent.ClearAll || event is OrderViewModelEvent.ClearSelection) {
                                    navController.popBackStack()
                                }
                            },
                            { viewModel.handleEvents(it) }
                        )
                    }

                    // The index is declared IntType, and a missing argument bundle falls back to 0
                    // both here and when the sub-item route is built.
                    composable(
                        ScreenRoute.LineItemDetailRoute.screenName + "?index={index}",
                        arguments = listOf(navArgument("index") { type = NavType.IntType })
                    ) { backStackEntry ->
                        OrderDetailItemDescriptionScreen(
                            backStackEntry.arguments?.getInt("index") ?: 0,
                            viewModel,
                            viewModel.uiState.collectAsState().value,
                            { event ->
                                if (event is OrderViewModelEvent.ShowSubLineItemDetailScreen) {
                                    // Builds the route by joining type, data and the current line
                                    // index with "?" in the order of the sub-item pattern, so the
                                    // sub-screen knows its parent line. For example, type "A",
                                    // data "B" and index 2 give screenName +
                                    // "?type=A?data=B?index=2".
                                    navController.navigate(
                                        ScreenRoute.SubOrderDetailItemDescriptionRoute.screenName + "?type=" + event.screenType +
                                            "?data=" + event.data +
                                            "?index=" + (backStackEntry.arguments?.getInt("index") ?: 0)
                                    )
                                } else if (event is OrderViewModelEvent.ClearAll || event is OrderViewModelEvent.ClearSelection) {
                                    // Returns to whichever destination opened this line item.
                                    navController.popBackStack()
                                }
                            },
                            { viewModel.handleEvents(it) }
                        )
                    }

                    // Takes a single string argument. The screen receives "" when no type is
                    // present.
                    composable(
                        ScreenRoute.OrderInfoDetailDescriptionRoute.screenName + "?type={type}",
                        arguments = listOf(navArgument("type") { type = NavType.StringType })
                    ) { backStackEntry ->
                        OrderInfoDetailDescriptionScreen(
                            backStackEntry.arguments?.getString("type") ?: "",
                            viewModel.uiState.collectAsState().value,
                            viewModel,
                            { modelEvent ->
                                if (modelEvent is OrderViewModelEvent.ShowAttachment) {
                                    // The attachment URL is built from
                                    // "attachments/<docId>/<attachmentId>" through the same
                                    // base-URL helper that fetchOrder uses.
                                    val an2APINewURL = NetworkingService.getInstance()
                                        .getAN2APINewURL("attachments/" + modelEvent.docId + "/" + modelEvent.attachmentId)
                                    // Passes the file name both whole and with its extension
                                    // stripped by FilenameUtils, so "report.pdf" also gives
                                    // "report".
                                    DownloadUtils.downloadFile(
                                        an2APINewURL,
                                        modelEvent.fileName,
                                        FilenameUtils.removeExtension(modelEvent.fileName),
                                        composeView.context
                                    )
                                } else if (modelEvent is OrderViewModelEvent.ShowRelatedDocument) {
                                    if (!modelEvent.webView) {
                                        // Goes through a Gson JSON string to reach an org.json
                                        // JSONObject, because JsonContainer carries JSONObject.
                                        // The document then opens in the InvoiceDetail fragment
                                        // with RelatedDocsListFragment as source and the
                                        // "RelatedDocuments" tag.
                                        val json = Gson().toJson(modelEvent.relatedDoc)
                                        val documentJson = JSONObject(json)
                                        viewCallbacks?.openDesiredFragment(
                                            NavigationRequest(
                                                FragmentType.InvoiceDetail,
                                                FragmentType.RelatedDocsListFragment,
                                                JsonContainer(documentJson),
                                                false,
                                                null,
                                                "RelatedDocuments"
                                            )
                                        )
                                    } else {
                                        val launcher = SsoLauncher()
                                        val document = modelEvent.relatedDoc
                                        // DocumentType.valueOf throws IllegalArgumentException
                                        // when the document type value matches no constant.
                                        // getDocumentPresenter picks the web workflow. The id sent
                                        // is payloadId for ReceiptRequest and
                                        // ConfirmationDocument, and docId for every other type.
                                        launcher.openSsoPage(
                                            composeView.context,
                                            getDocumentPresenter(DocumentType.valueOf(document.documentType.value)),
                                            WorkflowItem.Supplier,
                                            if (DocumentType.valueOf(document.documentType.value) != DocumentType.ReceiptRequest &&
                                                DocumentType.valueOf(document.documentType.value) != DocumentType.ConfirmationDocument
                                            ) document.docId else document.payloadId,
                                            document.documentNumber
                                        )
                                    }
                                } else if (modelEvent is OrderViewModelEvent.ClearAll || modelEvent is OrderViewModelEvent.ClearSelection) {
                                    // Returns to the detail destination.
                                    navController.popBackStack()
                                }
                            },
                            { viewModel.handleEvents(it) }
                        )
                    }

                    // Declares three arguments, type, data and index. This is the same "?"-joined
                    // form that the line-item screen builds when it navigates here.
                    composable(
                        ScreenRoute.SubOrderDetailItemDescriptionRoute.screenName + "?type={type}?data={data}?index={index}",
                        arguments = listOf(
                            navArgument("type") { type = NavType.StringType },
                            navArgument("data") { type = NavType.StringType },
                            navArgument("index") { type = NavType.IntType }
                        )
                    ) { backStackEntry ->
                        SubOrderDetailItemDescriptionScreen(
                            backStackEntry.arguments?.getString("type") ?: "",
                            backStackEntry.arguments?.getString("data") ?: "",
                            backStackEntry.arguments?.getInt("index") ?: 0,
                            viewModel.uiState.collectAsState().value,
                            viewModel,
                            { event ->
                                if (event is OrderViewModelEvent.ClearAll || event is OrderViewModelEvent.ClearSelection) {
                                    // Returns to the line item this screen was opened from.
                                    navController.popBackStack()
                                }
                            },
                            { it?.let(viewModel::handleEvents) }
                        )
                    }
                }
            }
        }
        return composeView
    }

    override fun onResume() {
        super.onResume()
        // Registered again on return (onPause unregisters), so the sticky OrderToInvoiceGatewayEvent
        // posted when a custom order's page opened reaches this screen and reloads the order.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * The reload event is scheduled 2000 ms ahead, while unregistering happens now. By the time it
     * is posted the fragment is no longer subscribed, so the sticky event waits until onResume
     * registers again and then re-parses pendingOrderJson.
     */
    override fun onPause() {
        super.onPause()
        if (customOrder) {
            // Handler() without a Looper binds to the calling thread's looper, which here is the
            // main thread running onPause.
            Handler().postDelayed({ EventBus.getDefault().postSticky(OrderToInvoiceGatewayEvent()) }, 2000)
        }
        // Resets the toolbar background every time the page pauses.
        viewCallbacks!!.setToolbarGrayBackground(false)
        // Unregistering means only sticky events posted while paused survive to reach this page
        // once onResume registers it again.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault()
            .unregister(this)
    }

    /**
     * Hides the bottom navigation, hamburger icon and title, registers this fragment as the host's
     * fragment callback, then loads an order from the request data. Three cases load something: a
     * notification, an invoice-collection result, or a request from InvoiceDetail. Any other
     * request loads nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCallbacks!!.hideBottomNavigation()
        viewCallbacks!!.hideHamburgerIconOnLeft()
        viewCallbacks!!.hideTitleContainer()
        viewCallbacks!!.setFragmentCallback(this)
        // Reset on every view creation, so a custom flag from an earlier view does not carry over
        // before the payload is parsed again.
        customOrder = false

        // Requires both the request and its payload to be non-null, and only JsonContainer
        // payloads go any further.
        if (requestData() != null && requestData()!!.payload != null) {
            val payload = requestData()!!.payload
            if (payload is JsonContainer) {
                // The "!!" on payload.data means a notification without data throws here. The id
                // is "relatedDocument" for ConfirmationDocumentFailed and "itemExternalId"
                // otherwise, and optString gives "" for a missing key.
                if (requestData()!!.name == "ANMobileNotificationResponseResult") {
                    val mData: JSONObject = payload.data!!
                    val notificationType : String = mData.optString("notificationType")
                    // Compared by constant name, so a missing or unrecognised "notificationType"
                    // takes the "itemExternalId" branch.
                    if(notificationType == DocumentEventType.ConfirmationDocumentFailed.name) {
                        val id : String = mData.optString("relatedDocument")
                        fetchOrder(id)
                    } else {
                        val id : String = mData.optString("itemExternalId")
                        fetchOrder(id)
                    }

                } else if (requestData()!!.name == "ANMobileInvoiceCollectionResult") {
                    // Stored before parsing so the sticky reload subscriber can reuse it. Any
                    // exception from handleOrderPayload, including the null assertion when data is
                    // null, is logged and not rethrown.
                    pendingOrderJson = payload.data
                    try {
                        handleOrderPayload(pendingOrderJson!!)
                    } catch (ex: Exception) {
                        Logger.getInstance().logError(
                            NewOrderDetailFragment::class.java,
                            " Exception ********************* ${ex.stackTrace}"
                        )
                    }
                } else if (requestData()!!.sourceFragment == FragmentType.InvoiceDetail) {
                    // Marks the flow so clearing pops back instead of opening the list. The order
                    // id comes from the payload's "msg" value.
                    invoiceDetailFlow = true
                    detailPayload = payload
                    fetchOrder(detailPayload!!.data!!.optString("msg"))
                }
            }
        }
    }

    /**
     * Builds one JsonObject of the form {"payloadId": docId} and sends it to three endpoints in
     * order: detail, timeline, then actions. Each call gets a fresh URL from the same base-URL
     * helper and the same access-token headers.
     */
    private fun fetchOrder(docId: String) {
        val datum = JsonObject()
        datum.addProperty("payloadId", docId)
        viewModel.fetchOrderDetail(
            NetworkingService.getInstance().getAN2APINewURL("orders/get-order"),
            NetworkingService.getInstance().anAccessTokenHeaders,
            datum
        )
        viewModel.getTimeLine(
            NetworkingService.getInstance().getAN2APINewURL("doc-timeline/get-doc-timeline"),
            NetworkingService.getInstance().anAccessTokenHeaders,
            datum
        )
        viewModel.getOrderActions(
            NetworkingService.getInstance().getAN2APINewURL("orders/get-order/actions"),
            NetworkingService.getInstance().anAccessTokenHeaders,
            datum
        )
    }

    /**
     * isNull is true for both a missing and a JSON-null "payloadId". For example, {"docId":"D1"}
     * fetches "D1" and {"id":"I9"} fetches "I9". {"payloadId":"P5","isCustom":true} sets
     * customOrder to true and fetches "P5".
     */
    private fun handleOrderPayload(obj: JSONObject) {
        Logger.getInstance().logDebug(NewOrderDetailFragment::class.java, obj.toString())
        if (obj.isNull("payloadId")) {
            val docId: String =
                if (!obj.isNull("docId")) obj.optString("docId") else obj.optString("id")
            fetchOrder(docId)
            Logger.getInstance().logDebug(
                "NewOrderDetailFragment",
                "Regular flow  ************************ "
            )
        } else {
            // Set from the key's value: a missing, JSON null or false "isCustom" leaves the order
            // non-custom.
            customOrder = obj.optBoolean("isCustom")
            // optString gives "" when "category" is missing, so after this path category is never
            // null.
            category = obj.optString("category")
            fetchOrder(obj.optString("payloadId"))
            Logger.getInstance().logDebug(
                "NewOrderDetailFragment",
                "payload Id flow  ************************ " + obj.optString("payloadId")
            )
        }
    }

    /**
     * Sticky, so a position posted before this page registered still arrives, and it is delivered
     * on the main thread. Only events of type PINNED_ORDER_FROM_DETAIL_VIEW update
     * selectedPosition, which the OrderPinEvent branch later posts back.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(pSyncListPositionEvent: ViewTypePositionEvent) {
        if (pSyncListPositionEvent.orderInvoiceListViewTypes == InvoiceOrderListViewType.PINNED_ORDER_FROM_DETAIL_VIEW) {
            Logger.getInstance().logDebug(NewOrderDetailFragment::class.java, "onEvent(PinnedSyncListPositionEvent pSyncListPositionEvent) **************** ${pSyncListPositionEvent.pos}")
            viewModel.selectedPosition = pSyncListPositionEvent.pos
        }
        // Removed for every type, so re-registering in onResume does not deliver the same position
        // again.
        EventBus.getDefault().removeStickyEvent(pSyncListPositionEvent)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(oiEvent: OrderToInvoiceGatewayEvent) {
        // Removed before handling, so the next register in onResume does not deliver the same
        // reload event twice.
        EventBus.getDefault().removeStickyEvent(oiEvent)
        // This re-runs the same payload parsing that onViewCreated did for
        // "ANMobileInvoiceCollectionResult", so it runs only when pendingOrderJson still holds that
        // payload.
        pendingOrderJson?.let { handleOrderPayload(it) }
    }

    /**
     * Maps a related document's type to the SSO workflow it opens. ShipNoticeDocument reuses the
     * advance-ship-notice workflow. Supplier and any unlisted type both map to
     * WorkflowItem.Supplier.
     */
    private fun getDocumentPresenter(rType: DocumentType): WorkflowItem {
        return when (rType) {
            DocumentType.ReceiptRequest -> WorkflowItem.ReceiptDocument
            DocumentType.ShipNoticeDocument -> WorkflowItem.CreateAdvancedShippingNotice
            DocumentType.ConfirmationDocument -> WorkflowItem.OrderConfirmationView
            DocumentType.ServiceEntryRequest -> WorkflowItem.CreateServiceEntrySheet
            DocumentType.InvoiceDetailRequest -> WorkflowItem.InvoiceDetailDocument
            DocumentType.Supplier -> WorkflowItem.Supplier
            else -> WorkflowItem.Supplier
        }
    }

    /**
     * Reads isShareProcessing from uiState.value at the time of the call, without collecting. It
     * does not read the invoiceDetailFlow field.
     */
    fun isInvoiceDetailFlow() : Boolean {
        val state = viewModel.uiState.value
        return state.isShareProcessing
    }

    /**
     * Returns the current isReadOnly flag from the view model's latest state snapshot.
     */
    fun isOrderReadOnly() : Boolean {
        val state = viewModel.uiState.value
        return state.isReadOnly
    }
}
