/*
 * Hosts the questionnaire feature as a Compose navigation graph inside a fragment, and every
 * route's screen shares one QuestionnaireViewModel. onViewCreated reads the navigation arguments
 * (a JsonContainer and a request type) and seeds the view model with the document id, title, open
 * or closed state and view or edit mode, then requests the questionnaire, the timeline and the
 * buyer data. While registered on the EventBus, the @Subscribe handlers react to load, reload,
 * validation, access-denied, progress, refresh and download events, and most of them remove their
 * sticky copy. A progress dialog is shown on request and dismissed by several handlers, and a
 * downloaded HTML stream is written to disk and then shared.
 */
package questionnaire2

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import navigation.JsonContainer
import attachment.CommentAndAttachmentScreen
import app.ui.BaseSupplierFragment
import app.dialog2.OkListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import app.dialog.UpdateDialogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import files.FileHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.logging.Logger
import questionnaire.model.DataType
import crypto.keys.PreferenceStore
import crypto.keys.PreferenceStore.PreferenceKey
import questionnaire.AccessDeniedEvent
import questionnaire.CloseEvent
import questionnaire.DismissProgressEvent
import questionnaire.DownloadErrorEvent
import questionnaire.FilterOpenEvent
import questionnaire.FilterResetEvent
import questionnaire.InputStreamHolder
import questionnaire.LoadEvent
import questionnaire.ProgressEvent
import questionnaire.ReloadEvent
import questionnaire.RefreshEvent
import questionnaire.ScreenLoadEvent
import questionnaire.ValidationFailureEvent
import repeatable.sectionScreen
import app.questionnaire2.AdditionalInfoScreen
import app.events.NavigateBackEvent
import androidx.lifecycle.viewModelScope
import events.RefreshTimelineEvent
import app.questionnaire2.QuestionnaireOverviewScreen
import app.questionnaire2.ScreenRoute
import screens.masterDataScreen
import screens.questionnaireScreen
import app.common.CommonUtils
import app.common.ShareHelper
import app.status.OpenState
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire5.QuestionnaireViewModelFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Screens receive this instance through fragmentRef, so its public members, such as
 * showProgressDialog and getQuestionnaireTitle, can be called from composable code.
 */
class QuestionnaireFragment : BaseSupplierFragment() {

    /**
     * Filled in onViewCreated from the JSON or from the parsed notification message, and handed to
     * setCommodityId as 0 when null.
     */
    private var dueDate: Long? = null
    /**
     * Assigned in onCreateView, and every event handler and onViewCreated dereference it, so none
     * of them may run before onCreateView.
     */
    lateinit var viewModel: QuestionnaireViewModel
    val textKey = "Text"
    /**
     * Set before setContent composes anything, because each destination force-unwraps it with !!.
     */
    var fragmentRef: QuestionnaireFragment? = null
        private set
    /**
     * Null until showProgressDialog runs. hideProgressDialog accepts null, but dismissDialog and
     * isProgressShowing require a dialog to exist.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Defaults to OPEN. The ReloadEvent handler compares it case-insensitively to choose which
     * filter event to post.
     */
    private var clientSetType: String = "OPEN"
    var title: String = " "
        private set
    /**
     * Inserted into the access-denied message. It comes from CommonUtils.users in the list case
     * and from the message's first token in the notification case.
     */
    private var userId: String = ""
    /**
     * Stays null until the first composition assigns it, which is why the validation-failure
     * handler checks it before navigating up.
     */
    var navController: NavHostController? = null
    /**
     * These names, with textKey, appear both as {placeholders} in the route patterns and as the
     * lookup keys in backStackEntry.arguments, so a rename must change both uses together.
     */
    val questionIdKey = "questionID"
    val itemKey = "aItem"
    val commentIndexKey = "commentIndex"
    val responseQuestionIdKey = "rQuestionId"

    /**
     * Each helper posts a plain, non-sticky event. The handlers below call them through a
     * one-second Handler delay.
     */
    companion object {
        private val TAG = QuestionnaireFragment::class.java.name
        private fun postLoadEvent() {
            EventBus.getDefault().post(ReloadEvent())
        }

        private fun postOpenEvent() {
            EventBus.getDefault().post(FilterOpenEvent())
        }

        private fun postCloseEvent() {
            EventBus.getDefault().post(FilterResetEvent())
        }
    }

    /**
     * The provider is scoped to this fragment's ViewModelStore, so repeated calls return the same
     * instance until onDestroy clears that store.
     */
    private fun initViewModel(): QuestionnaireViewModel {
        val factory = QuestionnaireViewModelFactory(requireActivity().application)
        val viewModel = ViewModelProvider(this, factory)[QuestionnaireViewModel::class.java]
        this.viewModel = viewModel
        return viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Each time the view is created, mode, errors, the hierarchy list and the loaded and
        // pending-error flags are reset before any screen composes.
        viewModel = initViewModel()
        viewModel.resetRegularToSingleMode()
        viewModel.resetErrors()
        viewModel.getHierarchyList().clear()
        viewModel.setIsDataLoaded(true)
        viewModel.setHasPendingErrors(false)
        fragmentRef = this
        return ComposeView(requireContext()).apply {
            setContent {
                // rememberNavController keeps one controller across recompositions. Copying it
                // into the field lets event handlers such as the validation-failure dialog
                // navigate.
                navController = rememberNavController()
                // The graph always starts at the overview. The other destinations are reached only
                // through routes the screens build with the argument names above.
                NavHost(navController!!, startDestination = ScreenRoute.OverviewRoute.route) {
                    composable(ScreenRoute.OverviewRoute.route) {
                        QuestionnaireOverviewScreen(
                            questionnaireViewModel = viewModel,
                            navHostController = navController!!,
                            questionnaireFragment = fragmentRef!!,
                        )
                    }
                    composable(ScreenRoute.AdditionalInfoRoute.route) {
                        AdditionalInfoScreen(
                            viewModel = viewModel,
                            navController = navController!!,
                            questionnaireFragment = fragmentRef!!,
                        )
                    }
                    composable(ScreenRoute.QuestionnaireScreenRoute.route) {
                        questionnaireScreen(
                            viewModel = viewModel,
                            navController = navController!!,
                            questionnaireFragment = fragmentRef!!,
                        )
                    }
                    // getMasterData sits inside the destination's content lambda, so it runs each
                    // time that content is composed, not only once per navigation.
                    composable(
                        ScreenRoute.CommodityRoute.route + "/{$questionIdKey}",
                    ) { backStackEntry ->
                        viewModel.getMasterData(DataType.CommodityType)
                        // A path placeholder without a default is a required segment, so a route
                        // that matched this pattern carries a questionId string.
                        val questionId = backStackEntry.arguments?.getString(questionIdKey)!!
                        masterDataScreen(
                            DataType.CommodityType,
                            questionId,
                            viewModel = viewModel,
                            navController = navController!!,
                        )
                    }
                    composable(
                        ScreenRoute.RegionRoute.route + "/{$questionIdKey}",
                    ) { backStackEntry ->
                        viewModel.getMasterData(DataType.RegionType)
                        val questionId = backStackEntry.arguments?.getString(questionIdKey)!!
                        masterDataScreen(
                            DataType.RegionType,
                            questionId,
                            viewModel = viewModel,
                            navController = navController!!,
                        )
                    }
                    composable(
                        ScreenRoute.DepartmentRoute.route + "/{$questionIdKey}",
                    ) { backStackEntry ->
                        viewModel.getMasterData(DataType.DepartmentType)
                        val questionId = backStackEntry.arguments?.getString(questionIdKey)!!
                        masterDataScreen(
                            DataType.DepartmentType,
                            questionId,
                            viewModel = viewModel,
                            navController = navController!!,
                        )
                    }
                    // For example, route/q1/i2/0/rq9 yields questionId q1, item i2, commentIndex
                    // "0" and responseQuestionId rq9. All four stay strings, and the index is not
                    // parsed here.
                    composable(
                        ScreenRoute.CommentAndAttachmentRoute.route + "/{$questionIdKey}" + "/{$itemKey}" +
                            "/{$commentIndexKey}" + "/{$responseQuestionIdKey}",
                    ) { backStackEntry ->
                        val questionId = backStackEntry.arguments?.getString(questionIdKey)!!
                        val item = backStackEntry.arguments?.getString(itemKey)!!
                        val commentIndex = backStackEntry.arguments?.getString(commentIndexKey)!!
                        val responseQuestionId = backStackEntry.arguments?.getString(responseQuestionIdKey)!!
                        CommentAndAttachmentScreen(
                            questionId = questionId,
                            item = item,
                            commentIndex = commentIndex,
                            responseQuestionId = responseQuestionId,
                            navController = navController!!,
                            viewModel = viewModel,
                        )
                    }
                    // The repeatable-section route takes two path segments, an item and a text,
                    // both passed to sectionScreen unchanged.
                    composable(
                        ScreenRoute.RepeatableRoute.route + "/{$itemKey}" + "/{$textKey}",
                    ) { backStackEntry ->
                        val item = backStackEntry.arguments?.getString(itemKey)!!
                        val textStr = backStackEntry.arguments?.getString(textKey)!!
                        sectionScreen(
                            item = item,
                            textStr = textStr,
                            viewModel = viewModel,
                            navController = navController!!,
                        )
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // EventBus throws when a subscriber registers twice. The isRegistered checks here, in
        // onResume and in onViewCreated keep the pairing safe whichever method runs first.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // listener must be non-null while resumed. The bottom navigation is hidden on every
        // resume, not only on the first one.
        listener!!.hideBottomNavigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every ViewModel scoped to this fragment is cleared when it is destroyed. initViewModel in
        // onCreateView then gets a new instance from the provider.
        viewModelStore.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here, before onResume, lets events posted between view creation and resume
        // reach the handlers.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        fragmentRef = this
        // With no fragmentArgs, or a parcel that is not a JsonContainer, nothing is loaded and the
        // view model keeps only the onCreateView resets.
        fragmentArgs?.let { navArgs ->
            when {
                navArgs.parcel is JsonContainer -> {
                    if (navArgs.requestType == "ANRfxQuestionnaireList") {
                        val json = (navArgs.parcel as JsonContainer).json!!
                        val docId = json.optString("docId")
                        // The document id is stored through a call on the class rather than on
                        // this instance, and it is read back with getSeparator for setDId and
                        // logging.
                        QuestionnaireViewModel.setSeparator(docId)
                        title = json.optString("title")
                        clientSetType = json.optString("clientSetQuestionnairetype")
                        // org.json's optLong returns 0 for a missing or non-numeric dueDate, so
                        // this field is never null on this path.
                        dueDate = json.optLong("dueDate")
                        Logger.getInstance().logDebug(TAG, "docId **************** " + QuestionnaireViewModel.getSeparator())

                        val clientSetQuestionnaireType = json.optString("clientSetQuestionnairetype")
                        Logger.getInstance().logDebug(
                            TAG,
                            "clientSetQuestionnairetype **************** $clientSetQuestionnaireType",
                        )
                        // Example: a dueDate 60000 ms in the future with type OPEN gives Edit, one
                        // 20000 ms ahead gives View, and a missing dueDate (0) gives View.
                        val selectedStateFlag = resolveMode(clientSetQuestionnaireType, json.optLong("dueDate"))

                        viewModel.setListJsonObject(json)
                        // Read-only here requires the exact string CLOSED, while the view state
                        // treats anything other than OPEN in any letter case as CLOSED.
                        viewModel.setIsReadOnly(clientSetType == "CLOSED")
                        viewModel.setViewState(if (clientSetType.equals("OPEN", true)) OpenState.OPEN else OpenState.CLOSED)
                        viewModel.setBufferedJson(json)
                        viewModel.getAnswerSavedFlow().value = false
                        userId = CommonUtils.users.userId
                        // The repository is cleared, and the mode and id are then set before
                        // getQuestionnaireData, because that call reads them back through getDId
                        // and getViewMode.
                        viewModel.clearRepository()
                        viewModel.setViewMode(selectedStateFlag)
                        viewModel.setDId(QuestionnaireViewModel.getSeparator())
                        // When canRespondToQuestionnaireOnMobile is false, sections are marked not
                        // ready and read-only is forced on, overriding the CLOSED check above.
                        viewModel.setIsSectionsReady(json.optBoolean("canRespondToQuestionnaireOnMobile"))
                        if (!json.optBoolean("canRespondToQuestionnaireOnMobile")) {
                            viewModel.setIsReadOnly(true)
                        }
                        viewModel.setTitleValue(title)
                        viewModel.getFavouriteLiveData().value = json.optBoolean("favorite")
                        viewModel.getQuestionnaireData(viewModel.getDId(), viewModel.getViewMode())
                        loadTimeline()
                        // Buyer data is fetched on the Default dispatcher with the stored access
                        // token. The !! requires that a token is present.
                        CoroutineScope(Dispatchers.Default).launch {
                            async {
                                val buyerDataLiveData = viewModel.getCountries()
                                val authKey = PreferenceStore.getInstance().get(PreferenceKey.accessTokenKey())
                                viewModel.fetchBuyerData(buyerDataLiveData, authKey!!)
                            }
                        }
                        viewModel.setCommodityId(dueDate ?: 0L)
                    } else if (navArgs.requestType == "StaticQuestionnaireList") {
                        // The static list only triggers fetchStaticData and sets no title, mode or
                        // document id.
                        viewModel.fetchStaticData()
                    } else if (navArgs.requestType == "ANMobileNotificationResponseResult") {
                        val json = (navArgs.parcel as JsonContainer).json!!
                        val additionalInfo = json.optString("itemExternalId")
                        QuestionnaireViewModel.setSeparator(additionalInfo)
                        clientSetType = "OPEN"
                        title = json.optString("documentNumber")
                        // The message is pipe-separated: the user id comes first, the due date last.
                        val commaSeparatedText = json.optString("message")
                        // Example: "u1|note|5000" splits into u1, note and 5000. dropLastWhile
                        // strips trailing empty tokens, so "u1|5000|" still ends in 5000.
                        val commaSeparatedTextTokenized = commaSeparatedText.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // This local shadows the field, which is assigned from it a few lines
                        // below.
                        val dueDate =
                            try {
                                // A non-numeric last token throws NumberFormatException. An empty
                                // message splits to one empty token, which is then dropped, so
                                // index -1 throws. Both cases fall back to 0.
                                commaSeparatedTextTokenized[commaSeparatedTextTokenized.size - 1].trim()
                                    .toLong()
                            } catch (ex: Exception) {
                                Logger.getInstance().logError(TAG, ex.message)
                                0L
                            }

                        // This reads the first token. With no tokens, the user id is left empty.
                        userId = commaSeparatedTextTokenized.firstOrNull()?.trim() ?: ""
                        this.dueDate = dueDate
                        viewModel.setListJsonObject(json)
                        // This sets visibility for the notification path only, and the list path
                        // never touches isVisibleFlow.
                        viewModel.isVisibleFlow.value = true
                        viewModel.clearRepository()
                        viewModel.setViewMode("View")
                        viewModel.setDId(QuestionnaireViewModel.getSeparator())
                        viewModel.setTitleValue(title)
                        viewModel.getQuestionnaireData(viewModel.getDId(), viewModel.getViewMode())
                        loadTimeline()
                        CoroutineScope(Dispatchers.Default).launch {
                            async {
                                val buyerDataLiveData = viewModel.getCountries()
                                val authKey = PreferenceStore.getInstance().get(PreferenceKey.accessTokenKey())
                                viewModel.fetchBuyerData(buyerDataLiveData, authKey!!)
                            }
                        }
                        viewModel.setCommodityId(this.dueDate ?: 0L)
                    }
                }
            }
        }
    }

    /**
     * dueDate is compared with System.currentTimeMillis, so it is epoch milliseconds. Edit needs a
     * type other than exactly CLOSED and more than 30000 ms left.
     */
    private fun resolveMode(
        clientSetQuestionnaireType: String,
        dueDate: Long,
    ): String {
        var selectedStateFlag =
            if (clientSetQuestionnaireType != OpenState.CLOSED.name && dueDate - System.currentTimeMillis() > 30000) {
                "Edit"
            } else {
                "View"
            }
        return selectedStateFlag
    }

    @Subscribe
    fun onEvent(oEvent: LoadEvent) {
        // Handler() binds to the calling thread's Looper, so this handler must run on a thread
        // that has one. After one second it posts a ReloadEvent, which the ReloadEvent handler
        // below receives.
        Handler().postDelayed(
            { postLoadEvent() },
            1000L,
        )
        // Removing the sticky copy keeps a later register call from delivering this event again.
        EventBus.getDefault().removeStickyEvent(oEvent)
    }

    /**
     * Together with the LoadEvent handler this forms a chain: LoadEvent, then one second later
     * ReloadEvent, which leaves the fragment at once and posts a filter event one second after
     * that.
     */
    @Subscribe
    fun onEvent(oEvent: ReloadEvent) {
        val handler = Handler()
        if (clientSetType.equals("OPEN", true)) {
            handler.postDelayed({ postOpenEvent() }, 1000L)
        } else {
            // This fragment has no handler for FilterOpenEvent or FilterResetEvent, so the delayed
            // post only reaches other subscribers.
            handler.postDelayed({ postCloseEvent() }, 1000L)
        }
        listener!!.postOnBackPressed()
        EventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Subscribe
    fun onEvent(oEvent: ValidationFailureEvent) {
        Logger.getInstance().logDebug(
            TAG,
            "QuestionnaireValidationAPIMetaDataFailureEvent - Event **************** ",
        )
        // The dialog stays open until OK. Only then does the handler navigate up inside the
        // Compose graph, not out of the fragment.
        UpdateDialogHelper.getInstance().showMessageBox(
            getString(R.string.ERROR),
            getString(R.string.ERROR_TRY_AGAIN),
            true,
            object : OkListener {
                override fun okHandler() {
                    Logger.getInstance().logDebug(
                        TAG,
                        "QuestionnaireValidationAPIMetaDataFailureEvent - OK Clicked **************** ",
                    )
                    if (navController != null) {
                        Logger.getInstance().logDebug(
                            TAG,
                            "QuestionnaireValidationAPIMetaDataFailureEvent - Navigated Up **************** ",
                        )
                        navController?.navigateUp()
                    }
                }
            },
        )
        EventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Subscribe
    fun onEvent(oEvent: CloseEvent) {
        // isLoadingTaxLiveData is set to true, and the progress dialog, if any, is closed.
        viewModel.isLoadingTaxLiveData.value = true
        hideProgressDialog()
        EventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Subscribe
    fun onEvent(oEvent: AccessDeniedEvent) {
        // userId is whatever the last load branch stored, and it stays empty when no branch set
        // it.
        val denied =
            ApplicationState.instance!!.getString(
                R.string.QUESTIONNAIRE_ACCESS_DENIED_MESSAGE,
                userId,
            )
        EventBus.getDefault().removeStickyEvent(oEvent)
        UpdateDialogHelper.getInstance().showMessageBox(
            ApplicationState.instance!!.getString(R.string.ACCESS_DENIED),
            denied,
            true,
            object : OkListener {
                override fun okHandler() {
                    // OK leaves the questionnaire through the host's back handling instead of the
                    // nav graph.
                    this@QuestionnaireFragment.listener!!.postOnBackPressed()
                }
            },
        )
        hideProgressDialog()
    }

    @Subscribe
    fun onEvent(oEvent: ProgressEvent) {
        viewModel.getBusyLiveData().value = true
        EventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Suppress("DEPRECATION")
    @Subscribe
    @Throws(IOException::class)
    fun onEvent(oEvent: InputStreamHolder) {
        EventBus.getDefault().removeStickyEvent(oEvent)
        // The signed-in user's id.
        val userID = CommonUtils.users.userId

        val fileName =
            requireContext().resources.getString(R.string.QUESTIONNAIRE) + "_" +
                viewModel.getDId()
        val title =
            requireContext().resources.getString(
                R.string.QUESTIONNAIRE_SHARE_TITLE,
                this.viewModel.getTitle(),
                userID,
            )
        val message = requireContext().resources.getString(R.string.QUESTIONNAIRE_SHARE_BODY, userID)
        val file = File(FileHelper.downloadDirectory(), "$fileName.html")
        // use closes both streams even when copying throws, and the IOException then propagates to
        // the caller as declared.
        oEvent.getStream()!!.use { inputStream ->
            FileOutputStream(file).use { out ->
                copyStream(inputStream, out)
                out.flush()
            }
        }
        // Sharing happens only while the progress dialog is still showing, so after the user
        // cancels it the file is saved but not shared. isProgressShowing requires a dialog to
        // exist.
        if (oEvent.getStream() != null && isProgressShowing) {
            hideProgressDialog()
            ShareHelper.shareFiles(file, message, title, requireContext(), "", null)
        }
    }

    /**
     * Streams are copied in 1024-byte chunks until read returns -1. Inside with(input), read means
     * input.read, and closing both streams is left to the caller.
     */
    @Throws(IOException::class)
    private fun copyStream(
        input: InputStream,
        output: OutputStream,
    ) =
        with(input) {
            val buffer = ByteArray(1024)
            var read: Int = read(buffer)
            while (read != -1) {
                output.write(buffer, 0, read)
                read = read(buffer)
            }
        }

    /**
     * Unlike most handlers, this one removes no sticky event.
     */
    @Subscribe
    fun onEvent(oEvent: NavigateBackEvent) {
        // The overview's back button leaves the questionnaire.
        listener!!.postOnBackPressed()
    }

    /** The overview's timeline, for the buyer whose questionnaires were listed. */
    private fun loadTimeline() {
        // viewModelScope is cancelled when the view model is cleared, which happens in onDestroy.
        // Both load branches and RefreshTimelineEvent call this method.
        viewModel.viewModelScope.launch {
            viewModel.getTemplateData(viewModel.getTemplateResponse(), PreferenceStore.getInstance().get(PreferenceKey.key()).toString())
        }
    }

    @Subscribe
    fun onEvent(oEvent: RefreshTimelineEvent) {
        // The timeline is reloaded without touching the questionnaire data, and no sticky copy is
        // removed.
        loadTimeline()
    }

    @Subscribe
    fun onEvent(oEvent: DownloadErrorEvent) {
        // This closes only the dialog. Any file or view-model state is left as it is.
        hideProgressDialog()
    }

    @Subscribe
    fun onEvent(oEvent: DismissProgressEvent) {
        EventBus.getDefault().removeStickyEvent(oEvent)
        hideProgressDialog()
    }

    @Subscribe
    fun onEvent(oEvent: RefreshEvent) {
        // The questionnaire is reloaded with the id and mode onViewCreated stored, so a refresh
        // keeps the current View or Edit mode.
        viewModel.getQuestionnaireData(viewModel.getDId(), viewModel.getViewMode())
        EventBus.getDefault().removeStickyEvent(oEvent)
    }

    @Subscribe
    fun onEvent(oEvent: ScreenLoadEvent) {
        // This runs the same buyer-data fetch as the load branches, but without the async wrapper,
        // and it also needs a stored access token.
        CoroutineScope(Dispatchers.Default).launch {
            val buyerDataLiveData = viewModel.getCountries()
            val authKey = PreferenceStore.getInstance().get(PreferenceKey.accessTokenKey())
            viewModel.fetchBuyerData(buyerDataLiveData, authKey!!)
        }
        EventBus.getDefault().removeStickyEvent(oEvent)
    }

    /**
     * This is the cancel button's handler. Its parameters are unused, and it closes the dialog it
     * belongs to, so progressDialog is set whenever it runs.
     */
    private fun dismissDialog(
        di: DialogInterface,
        i: Int,
    ) {
        progressDialog!!.dismiss()
    }

    /**
     * Dismisses the dialog of showProgressDialog, if one was shown. The CloseEvent,
     * AccessDeniedEvent and DismissProgressEvent handlers all reach this.
     */
    fun hideProgressDialog() {
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog?.dismiss()
    }

    fun showProgressDialog() {
        // Each call builds a new dialog and replaces the reference. Back cancels it but an outside
        // touch does not, and baseActivity must be non-null.
        progressDialog =
            ProgressDialog(baseActivity, R.style.CustomAlertDialog).also {
                it.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(false)
                it.setMessage(baseActivity!!.resources.getString(R.string.QUESTIONNAIRE_DOWNLOAD_MESSAGE))
                it.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    baseActivity!!.resources.getString(R.string.CANCEL),
                ) { di, i -> dismissDialog(di, i) }
                it.show()
            }
    }

    /**
     * This getter requires showProgressDialog to have run at least once, because the !! throws
     * while progressDialog is null.
     */
    val isProgressShowing: Boolean
        get() = progressDialog!!.isShowing

    /**
     * Returns the title set in onViewCreated, or a single space before any load branch runs.
     */
    fun getQuestionnaireTitle(): String = title
}
