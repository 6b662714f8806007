/*
 * Shows one invoice's detail in a Compose navigation graph hosted by a fragment, and routes the
 * screens' user actions to in-graph navigation, host-fragment navigation, single sign-on pages and
 * PDF viewing. onViewCreated reads the navigation request's data, picks an invoice id and asks the
 * shared InvoicesViewModel to load the invoice, its timeline and its actions. Every destination
 * then renders from the same viewModel.uiState. The start destination passes its actions to
 * handleModelEvent, while the other destinations handle back and a few actions inline. A sticky
 * EventBus subscription, registered in onViewCreated and dropped in onDestroyView, lets another
 * screen set the selected tab.
 */
package invoicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel
import app.action.DetailAction
import app.login.BaseFragment
import app.action.DocumentAction
import app.action.ScreenType
import navigation.JsonContainer
import navigation.NavigationRequest
import navigation.LocalizedTitle
import app.invoices.detail.InvoiceDetailScreen
import app.invoices.detail.InvoiceInfoDetailDescriptionScreen
import app.invoices.detail.InvoiceDetailItemDescriptionScreen
import app.invoices.detail.InvoiceRejectReasonScreen
import app.invoices.detail.NavScreen
import app.invoices.detail.SubInvoiceDetailItemDescriptionScreen
import app.dialog.UpdateDialogHelper
import app.discovery.DocumentPdfHelper
import crm.state.ViewTypePositionEvent
import screens.FragmentType
import app.logging.Logger
import com.google.gson.JsonObject
import app.sso.SsoLauncher
import types.InvoiceOrderListViewType
import app.theme.AppTheme
import app.workflow.LocalizedWorkflowItem
import app.workflow.WorkflowItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The opt-in covers the Material modal bottom sheet state used by the start destination.
 */
@OptIn(ExperimentalMaterialApi::class)
class NewInvoiceDetailFragment : BaseFragment() {
    /**
     * Shared by every destination in the NavHost; its uiState.payLoadId is read before any PDF or
     * remittance request is made.
     */
    private val viewModel by viewModels<InvoicesViewModel>()
    /**
     * Kept when the navigation data arrives as an invoice collection result; only its payloadId is
     * read to load the invoice.
     */
    private var invoiceCollectionJson: JSONObject? = null
    /**
     * Set only in the related-documents branch of onViewCreated; NavigateBack reads it to decide
     * between popping this fragment and opening the invoice list.
     */
    private var fromRelatedDocs = false
    /**
     * Holds the container received in the related-documents branch; its json supplies the
     * payloadId that is fetched.
     */
    private var relatedDocsResult: JsonContainer? = null

    /**
     * Starts three loads for one invoice: the invoice itself, its document timeline and the
     * actions it allows. Each call gets the same one-property body, {"payloadId": id}, its own
     * endpoint path and freshly read access-token headers. The calls are made back to back, and
     * how their results reach uiState is up to the view model.
     */
    private fun fetchInvoiceDetails(itemExternalId: String) {
        val paramsMap = JsonObject()
        paramsMap.addProperty("payloadId", itemExternalId)
        viewModel.fetchInvoiceDetail(
            NetworkingService.getInstance()
                .getAN2APINewURL("invoices/get-invoice"),
            NetworkingService.getInstance()
                .getAnAccessTokenHeaders(),
            paramsMap
        )
        viewModel.invoiceTimeLine(
            NetworkingService.getInstance()
                .getAN2APINewURL("doc-timeline/get-doc-timeline"),
            NetworkingService.getInstance()
                .getAnAccessTokenHeaders(),
            paramsMap
        )
        viewModel.setInvoiceActions(
            NetworkingService.getInstance()
                .getAN2APINewURL("invoices/get-invoice/actions"),
            NetworkingService.getInstance()
                .getAnAccessTokenHeaders(),
            paramsMap
        )
    }

    /**
     * Pulls the payloadId from an invoice collection result and loads that invoice; no other field
     * of the object is read here.
     */
    private fun handleInvoiceCollection(invoiceCollectionJson: JSONObject) {
        val externalId = invoiceCollectionJson.optString("payloadId")
        fetchInvoiceDetails(externalId)
    }

    /**
     * True when the invoice was opened from the related documents list (set in onViewCreated).
     */
    fun isFromRelatedDocs(): Boolean {
        return fromRelatedDocs
    }

    /**
     * Builds the whole UI in code: a ComposeView whose content is a themed NavHost, so no layout
     * is inflated here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The controller is remembered inside the composition, so it lives as long as
                    // this ComposeView's content; it is handed to handleModelEvent and to the
                    // inline handlers for navigate and popBackStack.
                    val navController = rememberNavController()
                    // The invoice detail screen is the start destination, so it is the first
                    // screen shown and the one that back leaves from when the NavHost stack has
                    // one entry.
                    NavHost(navController, startDestination = NavScreen.InvoiceDetailScreen.name) {
                        composable(NavScreen.InvoiceDetailScreen.name) {
                            // The sheet starts hidden and skips the half-expanded stop, and
                            // confirmValueChange also refuses any move to HalfExpanded, so the
                            // sheet only switches between Hidden and Expanded.
                            val state =
                                rememberModalBottomSheetState(
                                    initialValue = ModalBottomSheetValue.Hidden,
                                    confirmValueChange = {
                                        it != ModalBottomSheetValue.HalfExpanded
                                    },
                                    skipHalfExpanded = true
                                )
                            // collectAsState recomposes the screen whenever the view model
                            // publishes a new state; every destination collects the same flow.
                            val uiState = viewModel.uiState.collectAsState()
                            InvoiceDetailScreen(
                                viewModel = viewModel,
                                uiState = uiState.value,
                                sheetState = state,
                                emitModelEvent = { modelEvent ->
                                    handleModelEvent(
                                        navController,
                                        this@apply,
                                        modelEvent
                                    )
                                },
                                emitScreenEvents = { screenEvent ->
                                    viewModel.handleEvents(screenEvent)
                                }
                            )

                            // The key is a constant, so the effect runs once each time this
                            // destination enters composition and not on recomposition; it opens
                            // the sheet right away.
                            LaunchedEffect(ModalBottomSheetValue.Expanded) {
                                state.show()
                            }
                        }
                        // Query-style route: navigating to the screen name followed by "?index=3"
                        // fills the index argument with the Int 3.
                        composable(
                            NavScreen.InvoiceLineItemDetailScreen.name + "?index={index}",
                            arguments = listOf(
                                navArgument("index") { type = NavType.IntType }
                            )
                        ) {
                            // With no arguments bundle the first line item, index 0, is shown.
                            val index = it.arguments?.getInt("index") ?: 0
                            val uiState = viewModel.uiState.collectAsState()
                            InvoiceDetailItemDescriptionScreen(
                                index = index,
                                viewModel = viewModel,
                                invoiceDetailViewState = uiState.value,
                                executeViewModelEvent = { modelEvent ->
                                    when (modelEvent) {
                                        is DocumentAction.NavigateBack -> {
                                            // Back from a line item returns to the previous
                                            // destination in this NavHost, not to the previous
                                            // fragment.
                                            navController.popBackStack()
                                        }

                                        is DocumentAction.ShowOpenSubInvoiceDescScreen -> {
                                            // Opens the sub-item screen with the index carried by
                                            // the event, using the same "?index=" query form as
                                            // the line item route.
                                            navController.navigate(NavScreen.SubInvoiceDetailItemDescriptionScreen.name + "?index=${modelEvent.index}")
                                        }

                                        else -> {

                                        }
                                    }
                                },
                                handleEvent = { screenEvent ->
                                    viewModel.handleEvents(screenEvent)
                                }
                            )
                        }
                        // This destination takes no arguments; everything it shows comes from
                        // uiState.
                        composable(NavScreen.InvoiceRejectReasonScreen.name) {
                            val uiState = viewModel.uiState.collectAsState()
                            InvoiceRejectReasonScreen(
                                viewModel = viewModel,
                                invoiceDetailViewState = uiState.value,
                                executeViewModelEvent = { modelEvent ->
                                    when (modelEvent) {
                                        is DocumentAction.OpenPdfViewer -> {
                                            // Launched on an IO-dispatcher scope that is not tied
                                            // to the fragment lifecycle. Without a loaded invoice
                                            // there is no payloadId, and the request is cancelled.
                                            CoroutineScope(Dispatchers.IO).launch {
                                                val payloadId = viewModel.uiState.value.payLoadId
                                                    ?: return@launch viewModel.handleEvents(DetailAction.PdfDialogDismissed)
                                                val documentPdfHelper = DocumentPdfHelper(this@apply.context)
                                                documentPdfHelper.viewPdf(
                                                    "pdfs/get-invoice",
                                                    payloadId,
                                                    requireActivity(),
                                                    this@NewInvoiceDetailFragment,
                                                    FragmentType.InvoiceRejectReasonFragment,
                                                    modelEvent.docNumber,
                                                    true,
                                                    modelEvent.docUrl,
                                                    false
                                                ) {
                                                    // Called by viewPdf when its dialog closes; reports
                                                    // the dismissal to the view model in the same way as
                                                    // the missing-payloadId path above.
                                                    viewModel.handleEvents(DetailAction.PdfDialogDismissed)
                                                }
                                            }
                                        }

                                        is DocumentAction.NavigateBack -> {
                                            navController.popBackStack()
                                        }

                                        else -> {

                                        }
                                    }
                                },
                                handleEvent = { screenEvent ->
                                    viewModel.handleEvents(screenEvent)
                                }
                            )
                        }
                        // The type argument is the string built in handleModelEvent from
                        // modelEvent.screenType.name.
                        composable(
                            NavScreen.InvoiceInfoDetailDescriptionScreen.name + "?type={type}",
                            arguments = listOf(
                                navArgument("type") { type = NavType.StringType }
                            )
                        ) {
                            // A missing argument falls back to an empty string, which is passed to
                            // the screen unchanged.
                            val type = it.arguments?.getString("type") ?: ""
                            val uiState = viewModel.uiState.collectAsState()
                            InvoiceInfoDetailDescriptionScreen(
                                type = type,
                                viewModel = viewModel,
                                invoiceDetailViewState = uiState.value,
                                executeViewModelEvent = { modelEvent ->
                                    when (modelEvent) {
                                        is DocumentAction.NavigateBack -> {
                                            navController.popBackStack()
                                        }

                                        is DocumentAction.ShowScheduledPaymentDetail -> {
                                            // Opens the scheduled payment in a single sign-on
                                            // page, passing the payment document id and the
                                            // payment proposal id from the event.
                                            val ssoLauncher = SsoLauncher()
                                            ssoLauncher.openSsoPage(
                                                this@apply.context,
                                                WorkflowItem.PaymentProposal,
                                                WorkflowItem.Supplier,
                                                modelEvent.paymentDocId,
                                                modelEvent.paymentProposalId
                                            )
                                        }

                                        else -> {

                                        }
                                    }
                                },
                                handleEvent = { screenEvent ->
                                    viewModel.handleEvents(screenEvent)
                                }
                            )
                        }
                        // In this file, only the line item screen's ShowOpenSubInvoiceDescScreen
                        // action navigates here.
                        composable(
                            NavScreen.SubInvoiceDetailItemDescriptionScreen.name + "?index={index}",
                            arguments = listOf(
                                navArgument("index") { type = NavType.IntType }
                            )
                        ) {
                            // As on the line item route, a missing arguments bundle selects index
                            // 0.
                            val index = it.arguments?.getInt("index") ?: 0
                            val uiState = viewModel.uiState.collectAsState()
                            SubInvoiceDetailItemDescriptionScreen(
                                index = index,
                                viewModel = viewModel,
                                invoiceDetailViewState = uiState.value,
                                executeViewModelEvent = { modelEvent ->
                                    when (modelEvent) {
                                        is DocumentAction.NavigateBack -> {
                                            navController.popBackStack()
                                        }

                                        else -> {

                                        }
                                    }
                                },
                                handleEvent = { screenEvent ->
                                    viewModel.handleEvents(screenEvent)
                                }
                            )
                        }
                    }
                }
            }
        }

        return composeView
    }

    /**
     * Maps an action from the start destination to its effect. Actions that stay inside the flow
     * navigate the NavHost; ones that leave it go through getViewCallbacks().openDesiredFragment
     * or open an SSO page; PDF actions go through DocumentPdfHelper. Any other action type is
     * ignored. composeView only supplies the Context for the helpers.
     */
    private fun handleModelEvent(
        navController: NavHostController,
        composeView: ComposeView,
        modelEvent: DocumentAction
    ) {
        // A launcher is created for every event; only the memo and web-version branches use it.
        val ssoLauncher = SsoLauncher()
        when (modelEvent) {
            is DocumentAction.ShowRejectedReasons -> {
                // Rejection reasons open inside the NavHost, so back from them returns to this
                // detail screen.
                navController.navigate(NavScreen.InvoiceRejectReasonScreen.name)
            }

            is DocumentAction.OpenLineItemDetailScreen -> {
                navController.navigate(NavScreen.InvoiceLineItemDetailScreen.name + "?index=${modelEvent.index}")
            }

            is DocumentAction.NavigateBack -> {
                // Opened from the related documents list or from the invoice list: go back there
                // as it was, otherwise show the invoice list
                if (fromRelatedDocs || fragmentArgs?.sourceFragment == FragmentType.InvoiceList) {
                    // Restores the hamburger icon hidden in onViewCreated before this fragment is
                    // popped from the parent manager.
                    getViewCallbacks()?.showHamburgerIconOnLeft()
                    parentFragmentManager.popBackStack()
                } else {
                    // Replaces this screen with the invoice list reached from the hamburger menu,
                    // titled with the localized INVOICE string and naming this fragment as the
                    // source.
                    getViewCallbacks()?.openDesiredFragment(
                        NavigationRequest(
                            FragmentType.InvoiceListFromHamburger,
                            FragmentType.InvoiceDetail,
                            LocalizedTitle(getString(R.string.INVOICE)),
                            false,
                            null
                        )
                    )
                }
            }

            is DocumentAction.CreateDebitMemo -> {
                // The debit memo page gets the invoice's docId and the localized workflow item
                // name as its last argument.
                ssoLauncher.openSsoPage(
                    composeView.context,
                    WorkflowItem.CreateDebitLineMemo,
                    WorkflowItem.Supplier,
                    modelEvent.docId,
                    LocalizedWorkflowItem.CreateDebitLineMemo.toString()
                )
            }

            is DocumentAction.CreateCreditMemo -> {
                // Same call shape as the debit memo branch, with the credit memo workflow item.
                ssoLauncher.openSsoPage(
                    composeView.context,
                    WorkflowItem.CreateCreditLineMemo,
                    WorkflowItem.Supplier,
                    modelEvent.docId,
                    LocalizedWorkflowItem.CreateCreditLineMemo.toString()
                )
            }

            is DocumentAction.OpenPdfViewer -> {
                // Same payloadId precondition as the reject-reason screen. Here the docId travels
                // in the position where that call passes the docNumber.
                CoroutineScope(Dispatchers.IO).launch {
                    val payloadId = viewModel.uiState.value.payLoadId
                        ?: return@launch viewModel.handleEvents(DetailAction.PdfDialogDismissed)
                    val documentPdfHelper = DocumentPdfHelper(composeView.context)
                    documentPdfHelper.viewPdf(
                        "pdfs/get-invoice",
                        payloadId,
                        requireActivity(),
                        this@NewInvoiceDetailFragment,
                        FragmentType.InvoiceDetail,
                        modelEvent.docId,
                        false,
                        modelEvent.docUrl,
                        true
                    ) {
                        viewModel.handleEvents(DetailAction.PdfDialogDismissed)
                    }
                }
            }

            is DocumentAction.OpenWebVersion -> {
                // The web version goes through the OrderDetailDocument workflow item, with the
                // invoice's docId and docNumber.
                ssoLauncher.openSsoPage(
                    composeView.context,
                    WorkflowItem.OrderDetailDocument,
                    WorkflowItem.Supplier,
                    modelEvent.docId,
                    modelEvent.docNumber
                )
            }

            is DocumentAction.SharePdf -> {
                // Read once before branching; unlike OpenPdfViewer, this branch calls viewPdf
                // directly on the calling thread, without a coroutine.
                val payloadId = viewModel.uiState.value.payLoadId
                // The error flag wins over everything else: the SHARE_INVOICE_100 message is shown
                // in a message box and no PDF is requested.
                if (modelEvent.error) {
                    val activity = requireActivity()
                    val message = getString(R.string.SHARE_INVOICE_100)
                    UpdateDialogHelper.getInstance().showMessageBox("", message, true, null)
                } else if (payloadId == null) {
                    // With no loaded invoice the request is not made, and the view model is told
                    // the PDF dialog is dismissed.
                    viewModel.handleEvents(DetailAction.PdfDialogDismissed)
                } else {
                    val documentPdfHelper = DocumentPdfHelper(composeView.context)
                    // Shares the invoice PDF under the event's docName, with the same dismissal
                    // callback as the other PDF paths.
                    documentPdfHelper.viewPdf(
                        "pdfs/get-invoice",
                        payloadId,
                        requireActivity(),
                        this@NewInvoiceDetailFragment,
                        FragmentType.InvoiceDetail,
                        modelEvent.docName!!,
                        true,
                        modelEvent.docUrl,
                        false
                    ) {
                        viewModel.handleEvents(DetailAction.PdfDialogDismissed)
                    }
                }
            }

            is DocumentAction.ShowInvoiceInfoDetailScreen -> {
                // Only Remittances leaves this fragment. The payloadId is read from uiState at the
                // moment of the action, and because JSONObject.put with a null value removes the
                // key, an invoice that has not loaded yields an empty JSON object.
                if (modelEvent.screenType == ScreenType.Remittances) {
                    // The remittances have their own screen, opened with the invoice's payloadId.
                    getViewCallbacks()?.openDesiredFragment(
                        NavigationRequest(
                            FragmentType.RemmitancesFragment,
                            FragmentType.InvoiceDetail,
                            JsonContainer(JSONObject().put("payloadId", viewModel.uiState.value.payLoadId)),
                            false,
                            null
                        )
                    )
                } else {
                    // Any other screen type stays inside the NavHost, with its name carried as the
                    // type argument.
                    navController.navigate(NavScreen.InvoiceInfoDetailDescriptionScreen.name + "?type=${modelEvent.screenType.name}")
                }
            }

            is DocumentAction.ShowRelatedOrder -> {
                // putOpt skips a null value, so a null pID sends {}; a pID of "123" sends
                // {"msg":"123"} to the order detail with the "StringData" data type.
                val json = JSONObject()
                json.putOpt("msg", modelEvent.pID)
                getViewCallbacks()?.openDesiredFragment(
                    NavigationRequest(
                        FragmentType.OrderDetail,
                        FragmentType.InvoiceDetail,
                        JsonContainer(json),
                        false,
                        null,
                        "StringData"
                    )
                )
            }

            else -> {

            }
        }
    }

    /**
     * Sticky delivery on the main thread: an event posted before this fragment registers is still
     * delivered when onViewCreated registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(pSyncListPositionEvent: ViewTypePositionEvent) {
        // Only pinned-invoice-from-detail events change the selected tab, using the event's
        // position.
        if (pSyncListPositionEvent.orderInvoiceListViewTypes == InvoiceOrderListViewType.PINNED_INVOICE_FROM_DETAIL_VIEW) {
            Logger.getInstance().logDebug(
                NewInvoiceDetailFragment::class.java,
                "onEvent(PinnedSyncListPositionEvent pSyncListPositionEvent) **************** ${pSyncListPositionEvent.pos}"
            )
            viewModel.setSelectedTab(pSyncListPositionEvent.pos)
        }
        // The sticky event is removed whatever its type, so it is not delivered again on the next
        // registration, for example after the view is recreated.
        EventBus.getDefault().removeStickyEvent(pSyncListPositionEvent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registration in onViewCreated, so the subscription follows the view's
        // lifecycle rather than the fragment's.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check keeps the fragment from being registered twice when the view is
        // created again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        val viewCallbacks = getViewCallbacks()
        // Hides the host's bottom navigation, title container and hamburger icon while the detail
        // is shown and sets this fragment as the host's fragment callback; these calls require the
        // host to provide view callbacks.
        viewCallbacks!!.hideBottomNavigation()
        getViewCallbacks()!!.hideTitleContainer()
        getViewCallbacks()!!.hideHamburgerIconOnLeft()
        getViewCallbacks()!!.setFragmentCallback(this)

        // With no navigation request nothing is fetched, and the screens render whatever uiState
        // already holds.
        val nextRequest = fragmentArgs

        if (nextRequest != null) {
            val container = nextRequest.data

            // Only a JsonContainer payload starts a load; other data leaves the view model without
            // a fetch from this fragment.
            if (container is JsonContainer) {
                // Branch order matters: dataType is checked before the source fragment, so a
                // request from the related-documents list that carries either of these data types
                // takes a dataType branch and leaves fromRelatedDocs false. Notification results
                // carry the id under itemExternalId rather than payloadId.
                if (fragmentArgs!!.dataType == "ANMobileNotificationResponseResult") {
                    val be_sync = container.json
                    val itemExternalId = be_sync!!.optString("itemExternalId")
                    fetchInvoiceDetails(itemExternalId)
                } else if (fragmentArgs!!.dataType == "ANMobileInvoiceCollectionResult") {

                    // Stored in the field before use, so the collection object stays available
                    // after onViewCreated returns.
                    this.invoiceCollectionJson = container.json
                    Logger.getInstance()
                        .logDebug(NewInvoiceDetailFragment::class.java, invoiceCollectionJson!!.toString())
                    handleInvoiceCollection(this.invoiceCollectionJson!!)
                } else if (fragmentArgs!!.sourceFragment == FragmentType.RelatedDocsListFragment) {
                    // Marks the related-documents origin so NavigateBack pops back to that list;
                    // the id is read under payloadId, as for collection results.
                    fromRelatedDocs = true
                    relatedDocsResult = container
                    val orderJson = relatedDocsResult!!.json
                    val externalId = orderJson!!.optString("payloadId")
                    fetchInvoiceDetails(externalId)
                }
            }
        }
    }
}
