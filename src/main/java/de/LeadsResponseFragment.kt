/*
 * Drives the screen where a supplier writes or updates a response to an RFx event: a comment, an
 * optional bid amount, attachments and, for chargeable events, a fee step before payment.
 * onViewCreated reads the event JSON from fragmentArgs and decides whether the bid amount and fee
 * are shown. It then either loads the existing response or fills a default comment and fetches the
 * fee. Attachments arrive through a file picker result and EventBus events and are kept in three
 * lists that feed the on-screen list, the JSON attachment details and the multipart upload. The
 * NEXT button is bound and unbound by the fee callback and the text watchers; its click either
 * sends the response or opens a credit card screen with a request payload.
 */
package de

import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.rafakob.floatingedittext.FloatingEditText
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity
import com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses.CustomizedServerError
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.wunderlist.slidinglayer.SlidingLayer

import app.common.AttachmentDownloadTask
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.MoneyFormatter
import app.dialog.UpdateDialogHelper
import app.logging.Logger
import app.ui.BaseSupplierFragment

import attachment.Attachment
import attachment.AttachmentListWrapper
import attachment2.FileAttachment

import crm.state.AttachmentsEvent
import crm.state.MessageEvent

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import leads.FileAttachmentAdapter

import screens.FragmentType

import questionnaire.data.FileEntryList

import navigation.CreditCardListPayload
import navigation.JsonContainer
import navigation.NavigationRequest

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Work starts in onViewCreated, which must run before any other member because nearly every method
 * dereferences rootView and the view fields with !!. Network callbacks and EventBus handlers later
 * write into the same fields and lists, and they do so from whatever order their responses or
 * events arrive in.
 */
class LeadsResponseFragment : BaseSupplierFragment() {

    companion object {
        /**
         * The fully qualified class name, used as the tag for the string-tagged debug logs in this
         * class.
         */
        private val TAG = LeadsResponseFragment::class.java.name
    }

    private var rootView: View? = null
    private var sourcingOrg: String? = null
    private var rfxType: String? = null
    private var rfxStatus: String? = null
    private var rfxId: String? = null
    /**
     * The formatted fee amount and its currency code, set only by the actual-fee response and
     * copied into both credit card request payloads; they stay null when the fee call fails or
     * never runs.
     */
    private var responseFee: String? = null
    private var responseFeeCurrency: String? = null
    /**
     * Both are read with optBoolean, so a missing key gives false. They stay null if the payload
     * is not a JsonContainer, yet the click handler and onViewCreated dereference them with !!.
     */
    private var hasResponses: Boolean? = null
    private var isChargeable: Boolean? = null
    private var progressBar: ProgressBar? = null
    private var amountInput: FloatingEditText? = null
    private var commentInput: AppCompatEditText? = null
    private var feeValue: AppCompatTextView? = null
    private var feeLabel: AppCompatTextView? = null
    private var amountLabel: AppCompatTextView? = null
    private var feeCaptionView: AppCompatTextView? = null
    /**
     * The raw event JSON from the navigation payload; its newRespondFlow key is removed here, and
     * sendResponse hands the object on to the confirmation screen.
     */
    private var rfxDetail: JSONObject? = null
    private var slidingLayer: SlidingLayer? = null
    private var attachmentListLayout: LinearLayout? = null
    /**
     * Snapshots of the amount and comment inputs, taken each time the attachment sheet toggles.
     * The attachment event handlers write them back into the inputs, and fillDefaultComment
     * prefers comment over the server template.
     */
    private var amountText: String? = null
    private var comment: String? = null
    /**
     * Size limits compared against values from CommonUtils.convertBytesToMb after rounding to two
     * decimals: one file may be at most 4, and the new file plus everything in existingAttachments
     * at most 10.
     */
    private var maxTotalFileSize = 10F
    private var maxIndividualFileSize = 4F
    /**
     * Recomputed on each picked or added file from existingAttachments plus the new file.
     * loadResponseDetails adds to it without resetting it, so it relies on onViewCreated having
     * set it to 0 first.
     */
    var totalFileSize = 0F
    /**
     * Scratch values for the two-decimal rounding; each is copied straight back into the unrounded
     * field.
     */
    private var roundedTotalFileSize = 0F
    private var individualFileSize = 0F
    private var roundedIndividualFileSize = 0F
    /**
     * Gates whether sendResponse lists recentAttachments in attachmentDetails. It is set true by
     * an AttachmentsEvent or by the server's hasAttachments flag, and set false once deletions
     * empty recentAttachments.
     */
    private var hasRecentAttachments: Boolean? = false
    private var currency: String? = null
    /**
     * True when the event JSON carried a newRespondFlow key; it makes fillDefaultComment ignore
     * the cached comment and fetch the template instead.
     */
    private var newRespondFlow: Boolean = false
    private var nextButton: AppCompatTextView? = null
    /**
     * Read from isRespondAllowed. The text watchers bind NEXT only when it is true, and for an
     * existing response it also decides whether UPDATE_RESPONSE starts enabled.
     */
    private var respondAllowed: Boolean? = null
    private var countTextView: AppCompatTextView? = null
    private var clearCommentIcon: AppCompatImageView? = null
    private var clearCommentTextView: AppCompatTextView? = null
    /**
     * Receives recentAttachments just before either credit card page is opened.
     */
    private val attachmentHelper = AttachmentListWrapper()
    private var sheetContainer: LinearLayout? = null
    /**
     * Set by the comment watcher. While it is true, a late fee response leaves NEXT disabled.
     */
    private var commentEmpty: Boolean = false
    /**
     * Becomes true only after the fee caption has been filled from the server. onViewCreated
     * leaves NEXT unbound for a first, chargeable response until then.
     */
    private var responseSectionShown = false

    /**
     * Everything shown in the on-screen attachment list: picked files, files from AttachmentsEvent
     * and server attachments. The size total is computed over this list, and deleteAttachmentsById
     * replaces it with the adapter's list.
     */
    private var existingAttachments: MutableList<Attachment>? = mutableListOf()
    /**
     * Attachments that carry a server fileAttachmentId (from loadResponseDetails) or came in
     * through AttachmentsEvent. They are sent by id in attachmentDetails and in the credit card
     * payloads.
     */
    private var recentAttachments: MutableList<Attachment>? = mutableListOf()
    /**
     * Files from FileEntryList events. These are the only files uploaded as multipart parts, and
     * they are listed in attachmentDetails with an empty attachmentId.
     */
    private var newAttachments: MutableList<FileAttachment>? = mutableListOf()

    /**
     * Enables NEXT and installs its click handler; the watchers and fetchInitialResponseFee
     * disable it again by clearing the listener. The click checks the comment first and then
     * routes by hasResponses and isChargeable.
     */
    private fun bindNextButton() {
        nextButton!!.isEnabled = true
        nextButton!!.setOnClickListener {
            // A blank comment only tints the field red and sends nothing; the touch listener set
            // in onViewCreated turns the tint back to gray.
            if (CommonUtils.isBlankEditText(commentInput!!)) {
                val colorStateList = ColorStateList.valueOf(Color.RED)
                commentInput!!.backgroundTintList = colorStateList
            } else {
                // An existing response is always sent as EDIT with no payment step. A new response
                // goes through the credit card flow when chargeable, and is otherwise sent
                // directly as CREATE.
                if (hasResponses!!) {
                    sendResponse("EDIT")
                } else {
                    if (isChargeable!!) {
                        fetchCreditCards()
                    } else {
                        sendResponse("CREATE")
                    }
                }
            }
        }
    }

    /**
     * Loads the supplier's saved credit cards. An empty creditCardList opens the add-card screen,
     * and any other list goes to the payment screen together with the array.
     */
    private fun fetchCreditCards() {
        NetworkingService.getInstance().anNewStackAPIsGET("discovery/rfx/payments/credit-cards",
            null, object : JSONObjectRequestListener {
                override fun onResponse(responseObject: JSONObject) {
                    try {
                        val creditCardList = responseObject.getJSONArray("creditCardList")
                        if (creditCardList.length() == 0) {
                            callAddCreditCardPage()
                        } else {
                            callPaymentPage(creditCardList)
                        }
                    } catch (e: Exception) {
                        Logger.getInstance().logThrowable(this.javaClass, e)
                    }
                }

                // A request failure shows a generic retry message and leaves the screen as it is.
                override fun onError(error: ANError) {
                    Logger.getInstance().logDebug(TAG, " fetchCreditCards - Error   ************************ " + error.message)
                    UpdateDialogHelper.getInstance().showMessageBox(
                        getString(R.string.ERROR),
                        getString(R.string.ERROR_TRY_AGAIN),
                        true,
                        null
                    )
                }
            })
    }

    /**
     * Disables NEXT and hides the fee caption before the request, so nothing can be submitted
     * until the actual fee is known. On success, NEXT is re-enabled only if the comment is not
     * empty.
     */
    private fun fetchInitialResponseFee() {
        nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
        nextButton!!.setOnClickListener(null)
        nextButton!!.isEnabled = false

        feeCaptionView!!.visibility = View.INVISIBLE
        responseSectionShown = false

        val queryParams = HashMap<String, String>()
        // Both values come from the event JSON; a null in either throws here, before any request
        // is made.
        queryParams["rfxEvent.rfxId"] = rfxId!!
        queryParams["rfxEvent.sourcingOrg"] = sourcingOrg!!
        NetworkingService.getInstance().anNewStackAPIsGET(
            "discovery/rfx/events/responses/actual-fee",
            queryParams, object : JSONObjectRequestListener {
                override fun onResponse(responseObject: JSONObject) {
                    Logger.getInstance().logDebug(TAG, " getInitialResponseFeeToRespond() - Success   ************************ ")

                    // The amount string goes through BigDecimal before formatting, so the server
                    // value must be a plain decimal number.
                    val amount = MoneyFormatter.getInstance().formatAmountNoSymbol(
                        BigDecimal(responseObject.optString("amount"))
                    )
                    val currency = responseObject.optString("currency")
                    responseFee = amount
                    responseFeeCurrency = currency

                    // Looks both views up again; at this point feeCaptionView refers to the same
                    // view that onViewCreated already stored.
                    feeCaptionView = rootView!!.findViewById(R.id.leads_response_response_fee_label)
                    feeValue = rootView!!.findViewById(R.id.leads_response_response_fee)

                    val symbol = CommonUtils.getCurrencySymbolForCode(responseFeeCurrency)
                    // The symbol and the formatted amount are joined with no separator, for
                    // example a symbol "€" and an amount "25.00" give "€25.00". The result is
                    // placed into the YOUR_RESPONSE_FEE format string.
                    val finalCurrency = "${symbol}${responseFee}"
                    val infoMsg = String.format(getString(R.string.YOUR_RESPONSE_FEE), finalCurrency)
                    feeCaptionView!!.text = "%s".format(infoMsg)
                    responseSectionShown = true
                    feeCaptionView!!.visibility = View.VISIBLE

                    // When the comment is empty, NEXT stays disabled here. The comment watcher
                    // binds it later, as soon as text is typed.
                    if (!commentEmpty) {
                        amountInput!!.setEnabled(true)
                        nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.blue1))
                        bindNextButton()
                        // Runs after bindNextButton so that a visible but blank amount field turns
                        // NEXT off again.
                        updateNextButtonState()
                    }
                }

                override fun onError(error: ANError) {
                    Logger.getInstance().logDebug(TAG, " getInitialResponseFeeToRespond() - Error   ************************ " + error.message)
                }
            })
    }

    /** Disables NEXT while the amount field is shown and blank */
    private fun updateNextButtonState() {
        // This method only ever disables the button and never re-enables it, which is why callers
        // run bindNextButton first and this check second.
        if (amountInput!!.visibility == View.VISIBLE && CommonUtils.isBlankFloatingText(amountInput!!)) {
            nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
            nextButton!!.setOnClickListener(null)
            nextButton!!.isEnabled = false
        }
    }

    /**
     * feeLabel is looked up by the same id as feeCaptionView, so this hides the fee caption that
     * fetchInitialResponseFee shows, along with the fee value.
     */
    private fun hideResponseFee() {
        feeValue = rootView!!.findViewById(R.id.leads_response_response_fee)
        feeLabel = rootView!!.findViewById(R.id.leads_response_response_fee_label)
        feeValue!!.visibility = View.GONE
        feeLabel!!.visibility = View.GONE
    }

    /**
     * Saves the current inputs before the sheet toggles, so the attachment event handlers can
     * restore them afterwards. It opens the sheet if closed and closes it if open.
     */
    fun saveInputsAndToggleSlider() {
        amountText = amountInput!!.text
        comment = commentInput!!.text!!.toString()
        slidingLayer = rootView!!.findViewById(R.id.sliding_layer1)
        // The soft keyboard is hidden only when opening, and only if some view has focus.
        if (slidingLayer!!.isClosed()) {
            val currentFocus = baseActivity!!.currentFocus
            if (currentFocus != null) {
                CommonUtils.hideKeyboardAndResetMode(currentFocus, baseActivity!!)
            }
            slidingLayer!!.openLayer(true)
        } else {
            slidingLayer!!.closeLayer(true)
        }
    }

    /**
     * Dismissing the dialog toggles the sheet through the same path, and that path also snapshots
     * the inputs.
     */
    override fun onDismiss() {
        super.onDismiss()
        saveInputsAndToggleSlider()
    }

    /**
     * Closes the attachment sheet and opens the system picker for any openable file. The chosen
     * file comes back in onActivityResult under DashboardActivity.REQUEST_CODE.
     */
    fun openFilePicker() {
        slidingLayer = rootView!!.findViewById(R.id.sliding_layer1)
        slidingLayer!!.closeLayer(true)

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, DashboardActivity.REQUEST_CODE)
    }

    /**
     * Rebuilds the attachment list with a new FileAttachmentAdapter on every call. A non-empty
     * list is shown and the sheet is closed. An empty list gets a cleared adapter and a hidden
     * layout; null is not accepted because of the !! in that branch.
     */
    fun showAttachments(attachments: List<Attachment>?, selectionChanged: Boolean, autoScroll: Boolean) {
        val list = rootView!!.findViewById<ListView>(R.id.list_attachment_listview)
        if (attachments != null && attachments.size > 0) {
            attachmentListLayout!!.visibility = View.VISIBLE
            val adapter = FileAttachmentAdapter(
                baseActivity!!, R.layout.leads_attachment_list_layout, attachments, this, progressBar!!
            )

            // With selectionChanged true and autoScroll false, the adapter is cleared and the
            // layout hidden even when attachments were passed in.
            if (selectionChanged && !autoScroll) {
                adapter.clearAttachments()
                attachmentListLayout!!.visibility = View.INVISIBLE
            }

            list.adapter = adapter
            slidingLayer!!.closeLayer(true)
        } else {
            // The empty case still installs a cleared adapter rather than removing it, so the
            // ListView stays bound to this fragment's adapter.
            val adapter = FileAttachmentAdapter(
                baseActivity!!, R.layout.leads_attachment_list_layout, attachments!!, this, progressBar!!
            )
            adapter.clearAttachments()
            list.adapter = adapter
            attachmentListLayout!!.visibility = View.INVISIBLE
        }
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: AttachmentsEvent) {
        Logger.getInstance().logDebug(LeadsResponseFragment::class.java, "onEvent(RecentAttachmentEvent event)  **************** ")

        hasRecentAttachments = true

        val attachmentList = ArrayList<Attachment>()
        // fileSize is nullable on Attachment; the !! requires it to be set on the first element.
        val fileSizeInBytes = event.getAttachmentList()[0].fileSize
        individualFileSize = CommonUtils.convertBytesToMb(fileSizeInBytes!!)
        totalFileSize = individualFileSize + CommonUtils.sumAttachmentSizesMb(existingAttachments!!)
        // Rounds to at most two decimals with a US decimal point, regardless of device locale. For
        // example, 3.14159 becomes "3.14" and then 3.14F, and the limit check uses these rounded
        // values.
        val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
        roundedIndividualFileSize = decimalFormat.format(individualFileSize.toDouble()).toFloat()
        individualFileSize = roundedIndividualFileSize
        roundedTotalFileSize = decimalFormat.format(totalFileSize.toDouble()).toFloat()
        totalFileSize = roundedTotalFileSize
        Logger.getInstance().logDebug(TAG, " Individual fileSizeInMB - ************************ " + individualFileSize)
        Logger.getInstance().logDebug(TAG, " totalFileSize of List - ************************ " + totalFileSize)

        // Limits are inclusive: exactly 4 for one file, or exactly 10 in total, is accepted.
        if (individualFileSize <= maxIndividualFileSize && totalFileSize <= maxTotalFileSize) {
            // Builds new lists instead of appending in place, then swaps them into the fields.
            if (recentAttachments != null) {
                attachmentList.addAll(recentAttachments!!)
            }
            attachmentList.addAll(event.getAttachmentList())
            recentAttachments = attachmentList
            // Restores the inputs saved by saveInputsAndToggleSlider before the list is redrawn.
            amountInput!!.setText(amountText)
            commentInput!!.setText(comment)

            val combinedAttachmentList = ArrayList<Attachment>()
            if (existingAttachments != null) {
                combinedAttachmentList.addAll(existingAttachments!!)
            }
            combinedAttachmentList.addAll(event.getAttachmentList())
            existingAttachments = combinedAttachmentList
            showAttachments(existingAttachments, false, false)
        } else {
            // The single-file limit is checked first, so a file over both limits shows only the
            // single-file message. Either message returns without adding anything.
            if (individualFileSize > maxIndividualFileSize) {
                Logger.getInstance().logDebug(TAG, " Individual fileSizeInMB - ************************ " + individualFileSize)
                UpdateDialogHelper.getInstance().showMessageBox(
                    getString(R.string.ERROR),
                    getString(R.string.ONE_ATTACH_OVER_LIMIT),
                    true,
                    null
                )
                return
            }
            if (totalFileSize > maxTotalFileSize) {
                Logger.getInstance().logDebug(
                    TAG, " totalFileSize of List - ************************ " + totalFileSize
                )
                UpdateDialogHelper.getInstance().showMessageBox(
                    getString(R.string.ERROR),
                    getString(R.string.TOTAL_ATTACH_OVER_LIMIT),
                    true,
                    null
                )
                return
            }
            Logger.getInstance().logDebug(
                TAG, " Individual fileSizeInMB - ************************ " + individualFileSize
            )
            Logger.getInstance().logDebug(
                TAG, " totalFileSize of List - ************************ " + totalFileSize
            )
        }
    }

    /**
     * Used when the supplier has no saved card. It bundles the response fields and
     * recentAttachments into a JSON request, and passes it with the newAttachments files to the
     * add-card screen, with this fragment as the second fragment of the navigation request.
     */
    fun callAddCreditCardPage() {
        amountInput = rootView!!.findViewById(R.id.leads_response_amount)
        val bidAmount = amountInput!!.text
        commentInput = rootView!!.findViewById(R.id.leads_response_comment)
        val responseContent = commentInput!!.text!!.toString()
        attachmentHelper.setAttachList(recentAttachments)
        var requestObject = JSONObject()

        try {
            requestObject.put("rfxId", rfxId)
            requestObject.put("comment", responseContent)
            requestObject.put("bidAmount", bidAmount)
            requestObject.put("sourcingOrg", sourcingOrg)
            requestObject.put("currency", currency)
            requestObject.put("rfxType", rfxType)
            requestObject.put("rfxStatus", rfxStatus)
            requestObject.put("responseFee", responseFee)
            requestObject.put("responseFeeCurrency", responseFeeCurrency)
            // Set as the string "true", not a boolean. It is the field that separates this payload
            // from callPaymentPage's, which instead carries cList and hasResponses.
            requestObject.put("noCreditCardAssigned", "true")
            val attachmentArray = JSONArray()
            // Only attachments with server ids or from AttachmentsEvent are described here. The
            // picked files travel separately in the payload's file list.
            for (attachment: Attachment in recentAttachments!!) {
                val fileData = JSONObject()
                fileData.put("fileName", attachment.fileName)
                fileData.put("attachmentId", attachment.fileAttachmentId)
                fileData.put("description", attachment.fileExtension)
                attachmentArray.put(fileData)
            }
            requestObject.put("attachList", attachmentArray)
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(
                TAG, "  callAddCreditCardPage() - JSON Object creation error  ************************ "
            )
        }

        val firstFragment = FragmentType.AddCreditCardFragment
        val secondFragment = FragmentType.LeadsResponseFragment
        val listOfAttachments = newAttachments
        val payload = CreditCardListPayload(requestObject, listOfAttachments!!)
        val leadsAddCreditCardNavRequest = NavigationRequest(
            firstFragment, secondFragment, payload, false, null
        )

        listener!!.openDesiredFragment(leadsAddCreditCardNavRequest)
    }

    /**
     * Used when saved cards exist. It builds the same request as callAddCreditCardPage, plus the
     * card array and hasResponses, and opens the default-card screen. Unlike that method, it also
     * overwrites the cached comment field.
     */
    fun callPaymentPage(creditCardList: JSONArray?) {
        amountInput = rootView!!.findViewById(R.id.leads_response_amount)
        val bidAmount = amountInput!!.text
        commentInput = rootView!!.findViewById(R.id.leads_response_comment)
        comment = commentInput!!.text!!.toString()
        attachmentHelper.setAttachList(recentAttachments)
        var requestObject = JSONObject()

        try {
            requestObject.put("rfxId", rfxId)
            requestObject.put("comment", comment)
            requestObject.put("bidAmount", bidAmount)
            requestObject.put("sourcingOrg", sourcingOrg)
            requestObject.put("currency", currency)
            requestObject.put("rfxType", rfxType)
            requestObject.put("rfxStatus", rfxStatus)
            requestObject.put("responseFee", responseFee)
            requestObject.put("responseFeeCurrency", responseFeeCurrency)
            // A null list simply leaves cList out.
            creditCardList?.let { requestObject.put("cList", it) }
            requestObject.put("hasResponses", hasResponses)
            val attachmentArray = JSONArray()
            for (attachment: Attachment in recentAttachments!!) {
                val fileData = JSONObject()
                fileData.put("fileName", attachment.fileName)
                fileData.put("attachmentId", attachment.fileAttachmentId)
                fileData.put("description", attachment.fileExtension)
                attachmentArray.put(fileData)
            }
            requestObject.put("attachList", attachmentArray)
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(
                LeadsResponseFragment::class.java, "callPaymentPage() - JSON Object creation error **************** "
            )
        }

        val firstFragment = FragmentType.DefaultCreditCardFragment
        val secondFragment = FragmentType.LeadsResponseFragment
        val listOfAttachments = newAttachments
        val payload = CreditCardListPayload(requestObject, listOfAttachments!!)
        val leadsPaymentNavRequest = NavigationRequest(firstFragment, secondFragment, payload, false, null)

        listener!!.openDesiredFragment(leadsPaymentNavRequest)
    }

    /**
     * Called with the adapter's current list after a row is removed. It drops the matching file
     * from newAttachments by uid and from recentAttachments by label, both compared
     * case-insensitively. idToDelete must therefore be a uid or one of the UUID labels given on
     * add.
     */
    fun deleteAttachmentsById(syncList: List<Attachment>, idToDelete: String) {
        Logger.getInstance().logDebug(TAG, " deleteElementSyncWithAdapterList  ************************ ")
        // The adapter's list becomes the shown list, so it must be mutable for the later add in
        // onActivityResult.
        existingAttachments = syncList as MutableList<Attachment>

        // Matches are collected first and removed afterwards, because removing while iterating the
        // same list would throw ConcurrentModificationException.
        val itemsToRemoveFromNewAttachments = mutableListOf<FileAttachment>()
        val itemsToRemoveFromRecentAttachments = mutableListOf<Attachment>()

        for (item in newAttachments!!) {
            // uid and label are dereferenced with !!, so every element in these lists must have
            // them set.
            if (item.uid!!.equals(idToDelete, ignoreCase = true)) {
                itemsToRemoveFromNewAttachments.add(item)
            }
        }
        newAttachments!!.removeAll(itemsToRemoveFromNewAttachments)

        for (item in recentAttachments!!) {
            if (item.label!!.equals(idToDelete, ignoreCase = true)) {
                itemsToRemoveFromRecentAttachments.add(item)
            }
        }
        recentAttachments!!.removeAll(itemsToRemoveFromRecentAttachments)

        // The list is redrawn only when it becomes empty, so that the attachment layout gets
        // hidden; otherwise the adapter is left showing its own list.
        if (existingAttachments!!.size == 0) {
            showAttachments(existingAttachments, false, false)
        }
        // With no recent attachments left, sendResponse skips listing them.
        if (recentAttachments!!.size == 0) {
            hasRecentAttachments = false
        }
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: FileEntryList) {
        Logger.getInstance().logDebug(LeadsResponseFragment::class.java, "onEvent(MultiPartFileAttachmentListEvent event)  **************** ")

        val finalFileAttachmentList: MutableList<FileAttachment> = mutableListOf()
        if (newAttachments != null) {
            finalFileAttachmentList.addAll(newAttachments!!)
        }
        finalFileAttachmentList.addAll(event.getFileList())

        newAttachments = finalFileAttachmentList
        amountInput!!.setText(amountText)
        commentInput!!.setText(comment)
        showAttachments(existingAttachments, false, false)
    }

    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: MessageEvent) {
        Logger.getInstance().logDebug(LeadsResponseFragment::class.java, "onEvent(LeadsAddFilesViaStorageAccessFrameworkEvent event)  **************** " + event.message)
        openFilePicker()
    }

    /**
     * Handles the picker result by reading the file's display name and size, checking them against
     * the limits, and adding the file to existingAttachments. It then hands the file to
     * AttachmentDownloadTask. Other request codes, cancelled picks and null data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, returnIntent: Intent?) {
        if (requestCode == DashboardActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && returnIntent != null) {
            val uri = returnIntent.data
            val mimeType = baseActivity!!.contentResolver.getType(uri!!)
            var filename: String? = null
            var fileSize: String? = null
            // OpenableColumns gives the display name and the size. When the cursor has no row,
            // both stay null.
            baseActivity!!.contentResolver.query(uri, null, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    filename = cursor.getString(displayNameIndex).toString()
                    val fileIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    fileSize = cursor.getString(fileIndex).toString()
                }
            }
            // A null or unparseable size makes this throw, including the !! on a null fileSize, so
            // the file is refused with an error dialog.
            try {
                individualFileSize = CommonUtils.convertBytesToMb(fileSize!!)
            } catch (ex: Exception) {
                Logger.getInstance().logDebug(TAG, " getting fileSizeInMB Exception - ************************ " + ex.localizedMessage)
                UpdateDialogHelper.getInstance().showMessageBox(
                    getString(R.string.ERROR),
                    "Error Attaching file - File cannot be attached ",
                    true,
                    null
                )
                return
            }
            // The total is the new file plus everything already shown, before rounding. For
            // example, 7.5 shown plus 3.0 new gives 10.5, which is above 10 and is refused.
            totalFileSize = individualFileSize + CommonUtils.sumAttachmentSizesMb(existingAttachments!!)
            val decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
            roundedIndividualFileSize = decimalFormat.format(individualFileSize.toDouble()).toFloat()
            individualFileSize = roundedIndividualFileSize
            roundedTotalFileSize = decimalFormat.format(totalFileSize.toDouble()).toFloat()
            totalFileSize = roundedTotalFileSize
            Logger.getInstance().logDebug(TAG, " Individual fileSizeInMB - ************************ " + individualFileSize)
            Logger.getInstance().logDebug(TAG, " totalFileSize of List - ************************ " + totalFileSize)

            //Check if file size is above individual/total files size limit
            if (individualFileSize <= maxIndividualFileSize && totalFileSize <= maxTotalFileSize) {
                try {
                    // A null MIME type throws here and is caught by the generic handler below.
                    val extension = CommonUtils.getFileExtensionForMimeType(mimeType!!)
                    // A name without a dot gets the extension for its MIME type appended; a name
                    // that already has a dot is kept as is.
                    if (filename != null && filename.contains(".")) {
                        Logger.getInstance().logDebug(TAG, "Storage Access Framework : Filename ************************ " + filename)
                    } else {
                        filename = filename!! + extension
                        Logger.getInstance().logDebug(TAG, "Storage Access Framework : Filename with extension attached ************************ " + filename)
                    }

                    // fileExtension is given the MIME type itself, and later travels as the
                    // description field of the attachment details.
                    val attachment = Attachment()
                    attachment.fileHandle = uri
                    attachment.fileName = filename
                    attachment.fileSize = fileSize
                    attachment.fileExtension = mimeType
                    // A fresh UUID label is the key that deleteAttachmentsById later matches on.
                    attachment.label = CommonUtils.generateUuid()
                    val attachmentList = ArrayList<Attachment>()
                    attachmentList.add(attachment)
                    // The file is added to the shown list before the task runs, so later size
                    // totals include it.
                    existingAttachments!!.add(attachment)
                    AttachmentDownloadTask(baseActivity!!, progressBar!!).execute(attachmentList)
                } catch (ex: IllegalArgumentException) {
                    Logger.getInstance().logDebug(TAG, "Storage Access Framework : file extension not supported : ************************ ")
                    UpdateDialogHelper.getInstance().showMessageBox(
                        getString(R.string.ERROR),
                        "File extension not supported : - File cannot be attached ",
                        true,
                        null
                    )
                } catch (ex: Exception) {
                    Logger.getInstance().logDebug(TAG, "Storage Access Framework : Error retrieving file : ************************ ")
                    UpdateDialogHelper.getInstance().showMessageBox(
                        getString(R.string.ERROR),
                        "Error retrieving file : - File cannot be attached ",
                        true,
                        null
                    )
                }
            } else {
                // Same order as in the event handler: the single-file limit is reported first and
                // ends the method.
                if (individualFileSize > maxIndividualFileSize) {
                    Logger.getInstance().logDebug(TAG, " Individual fileSizeInMB - ************************ " + individualFileSize)
                    UpdateDialogHelper.getInstance().showMessageBox(
                        getString(R.string.ERROR),
                        getString(R.string.ONE_ATTACH_OVER_LIMIT),
                        true,
                        null
                    )
                    return
                }
                if (totalFileSize > maxTotalFileSize) {
                    Logger.getInstance().logDebug(TAG, " totalFileSize of List - ************************ " + totalFileSize)
                    UpdateDialogHelper.getInstance().showMessageBox(
                        getString(R.string.ERROR),
                        getString(R.string.TOTAL_ATTACH_OVER_LIMIT),
                        true,
                        null
                    )
                    return
                }
                Logger.getInstance().logDebug(TAG, " Individual fileSizeInMB - ************************ " + individualFileSize)
                Logger.getInstance().logDebug(TAG, " totalFileSize of List - ************************ " + totalFileSize)
            }
        }
    }

    /**
     * Only inflates the layout; all view lookups happen in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.leads_response_layout, container, false)
    }

    override fun onPause() {
        // Registration follows onResume and onPause, so events posted while the screen is paused
        // are not delivered here. The isRegistered check matters because EventBus throws when a
        // subscriber registers twice.
        super.onPause()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        listener!!.onStart()
    }

    /**
     * Re-checks the blank-amount rule each time the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        updateNextButtonState()
    }

    /**
     * Closes the attachment sheet whenever the fragment stops, so it starts closed when shown
     * again.
     */
    override fun onStop() {
        super.onStop()
        slidingLayer = rootView!!.findViewById(R.id.sliding_layer1)
        slidingLayer!!.closeLayer(true)
    }

    /**
     * Looks up the views, reads the event JSON, and sets the initial state of the amount, fee and
     * NEXT views. It then configures the sheet and attaches the watchers. The comment is cleared
     * before the watchers are attached, so that change does not run them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view
        amountLabel = rootView!!.findViewById(R.id.leads_response_amount_label)
        feeValue = rootView!!.findViewById(R.id.leads_response_response_fee)
        feeCaptionView = rootView!!.findViewById(R.id.leads_response_response_fee_label)
        amountInput = rootView!!.findViewById(R.id.leads_response_amount)
        commentInput = rootView!!.findViewById(R.id.leads_response_comment)
        countTextView = rootView!!.findViewById(R.id.text_view_count)
        clearCommentTextView = rootView!!.findViewById(R.id.text_view_clear_comment)
        clearCommentIcon = rootView!!.findViewById(R.id.clear_comments_iv)
        nextButton = rootView!!.findViewById(R.id.leads_response_next)

        // Tints the clear icon's background with the accent color; API 29 and up use
        // BlendModeColorFilter, and older versions use the PorterDuff overload.
        val background = clearCommentIcon!!.background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            background.colorFilter = BlendModeColorFilter(
                ContextCompat.getColor(context!!, R.color.colorAccent),
                BlendMode.SRC_ATOP
            )
        } else {
            background.setColorFilter(
                ContextCompat.getColor(context!!, R.color.colorAccent),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        clearCommentIcon!!.setOnClickListener { commentInput!!.setText("") }
        // toString() drops any spans in the resource text, so the label is set back as plain text.
        var textUnderline = clearCommentTextView!!.text
        textUnderline = textUnderline.toString()
        clearCommentTextView!!.text = textUnderline

        progressBar = rootView!!.findViewById(R.id.progress_view)
        attachmentListLayout = rootView!!.findViewById(R.id.leads_response_file_attachment_list_layout)

        handler = Handler()

        // Configures the shared toolbar for this screen and registers this fragment as the
        // listener's callback.
        listener!!.showToolbar()
        listener!!.setToolbarTitle(getString(R.string.RESPOND), FragmentType.LeadsResponseFragment)
        listener!!.showSecondRightIcon(R.drawable.ico_attach, "Attach")
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.setFragmentCallback(this)

        // Registers early so that events posted before onResume are received; the check avoids a
        // double registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        if (fragmentArgs != null) {
            // Everything below about the event depends on the payload being a JsonContainer.
            val payload = fragmentArgs!!.payload
            if (payload is JsonContainer) {
                rfxDetail = payload.json
                Logger.getInstance().logDebug(LeadsResponseFragment::class.java, rfxDetail!!.toString())

                rfxId = rfxDetail!!.optString("id")
                sourcingOrg = rfxDetail!!.optString("sourcingOrg")
                // optString and optBoolean return "" or false for missing keys, so a missing id
                // becomes an empty string, not null.
                respondAllowed = rfxDetail!!.optBoolean("isRespondAllowed")

                rfxStatus = rfxDetail!!.optJSONObject("status")?.optString("text")
                val type = rfxDetail!!.optJSONObject("type")?.optString("text")
                // The type text is trimmed and compared case-insensitively. For example, " request
                // for information " sets rfxType to "false", which hides the bid amount; any other
                // type, or no type, gives "true".
                if (type?.trim { it <= ' ' }?.equals("Request for Information", ignoreCase = true) == true)
                    rfxType = "false"
                else
                    rfxType = "true"

                // The bid currency shown in the amount label is taken from minPostingAmount.
                currency = rfxDetail!!.optJSONObject("minPostingAmount")?.optString("currency")

                hasResponses = rfxDetail!!.optBoolean("hasResponses")
                isChargeable = rfxDetail!!.optBoolean("isChargeable")

                // This is only the initial visibility; fetchInitialResponseFee hides the caption
                // again until the fee arrives.
                if (isChargeable!!) {
                    feeCaptionView!!.visibility = View.VISIBLE
                } else {
                    feeCaptionView!!.visibility = View.INVISIBLE
                }

                // Resets the size total before loadResponseDetails may add server attachment sizes
                // to it.
                totalFileSize = 0F
                commentInput!!.clearComposingText()
                commentInput!!.setText(null as String?)
                // Passing null as the fallback makes a missing key return null, so only a key that
                // is present turns the new flow on.
                val checkNewRespond: String? = rfxDetail!!.optString("newRespondFlow", null)
                if (checkNewRespond != null) {
                    newRespondFlow = true

                    // Drop the flag from the payload and store it as null
                    rfxDetail!!.remove("newRespondFlow")
                    try {
                        rfxDetail!!.put("newRespondFlow", null as String?)
                    } catch (e: JSONException) {
                        Logger.getInstance().logDebug(
                            TAG, "  anRFXDetailResult.setNewRespondFlow - set as NULL Error  ************************ "
                        )
                    }

                    Logger.getInstance().logDebug(TAG, "  anRFXDetailResult.setNewRespondFlow - set as NULL   ************************ ")
                } else {
                    newRespondFlow = false
                    Logger.getInstance().logDebug(TAG, "  newRespondFlow = false   ************************ ")
                }
                // An existing response is loaded from the server. A new one gets a default
                // comment, a fee request when chargeable, and an attachment list that is cleared
                // once if the arguments ask for a reset.
                if (hasResponses == true) {
                    loadResponseDetails(rfxId, sourcingOrg)
                } else {
                    fillDefaultComment()
                    if (isChargeable!!) {
                        fetchInitialResponseFee()
                    }
                    // The reset flag is turned off after use, so returning to this screen keeps
                    // the attachments picked since then.
                    if (fragmentArgs!!.getResetAttachments()) {
                        existingAttachments!!.clear()
                        newAttachments!!.clear()
                        recentAttachments!!.clear()
                        fragmentArgs!!.setResetAttachments(false)
                        showAttachments(existingAttachments, true, false)
                    } else {
                        showAttachments(existingAttachments, true, true)
                    }
                }
            }

            // rfxType is the string set above; "true" shows the amount field and the currency
            // label, and anything else hides both.
            if (rfxType!!.toBoolean()) {
                amountInput!!.visibility = View.VISIBLE
                amountLabel!!.visibility = View.VISIBLE
                amountLabel!!.text = "%s".format(
                    String.format(getString(R.string.BID_AMOUNT), currency)
                )
            } else {
                amountInput!!.visibility = View.GONE
                amountLabel!!.visibility = View.GONE
            }
        }

        // A free event submits directly, so the button reads SUBMIT and the fee views are hidden.
        if (!isChargeable!!) {
            nextButton!!.text = baseActivity!!.resources.getString(R.string.SUBMIT)
            hideResponseFee()
        }

        // For an existing response, the button reads UPDATE_RESPONSE and starts enabled only if
        // responding is allowed; the fee is never shown for an update.
        if (hasResponses == true) {
            nextButton!!.text = baseActivity!!.resources.getString(R.string.UPDATE_RESPONSE)
            if (respondAllowed!!) {
                nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.blue1))
                nextButton!!.isEnabled = true
            } else {
                nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
                nextButton!!.isEnabled = false
            }
            hideResponseFee()
        }

        // For example, hasResponses false, isChargeable true and no fee yet give feePending true,
        // so NEXT stays unbound until the fee callback binds it. An existing response binds only
        // when respondAllowed is true.
        val feePending = hasResponses != true && isChargeable == true && !responseSectionShown
        if ((hasResponses != true || respondAllowed == true) && !feePending) {
            bindNextButton()
        }
        sheetContainer = rootView!!.findViewById(R.id.linear_layout2)
        slidingLayer = rootView!!.findViewById(R.id.sliding_layer1)
        // Swiping is turned off, so the sheet opens and closes only through code such as
        // saveInputsAndToggleSlider.
        slidingLayer!!.setSlidingEnabled(false)
        slidingLayer!!.closeLayer(true)

        // While the sheet is open, the form container is hidden and the layer gets a dimmed
        // background; closing restores both.
        slidingLayer!!.setOnInteractListener(object : SlidingLayer.OnInteractListener {
            override fun onShowPreview() {}

            override fun onClosed() {
                listener!!.setToolbarGrayBackground(false)
                slidingLayer!!.setBackground(null)
                sheetContainer!!.visibility = View.VISIBLE
            }

            override fun onOpen() {
                listener!!.setToolbarTransparentBackground(false)
                slidingLayer!!.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.dialog_background_lessalpha))
                sheetContainer!!.visibility = View.INVISIBLE
            }

            override fun onClose() {
                sheetContainer!!.visibility = View.VISIBLE
            }

            override fun onOpened() {
                sheetContainer!!.visibility = View.INVISIBLE
            }

            override fun onPreviewShowed() {}
        })

        slidingLayer!!.setOnScrollListener(null)

        // Tapping the main layout closes the attachment sheet.
        rootView!!.findViewById<RelativeLayout>(R.id.linear_layout_leads_response_main).setOnClickListener {
            slidingLayer = rootView!!.findViewById(R.id.sliding_layer1)
            slidingLayer!!.closeLayer(true)
        }

        // Keeps the counter, the clear controls and NEXT in step with the comment. This watcher
        // also binds NEXT whenever non-empty text arrives, including the template comment set by
        // fillDefaultComment.
        commentInput!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Shows the current length against 500; for example, 42 characters read "42/500".
                countTextView!!.text = "${s.toString().length}/500"

                // An empty comment disables NEXT and sets commentEmpty, which a later fee response
                // checks.
                if (s.toString().isEmpty()) {
                    clearCommentTextView!!.visibility = View.INVISIBLE
                    clearCommentIcon!!.visibility = View.INVISIBLE

                    nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
                    nextButton!!.setOnClickListener(null)
                    nextButton!!.isEnabled = false
                    commentEmpty = true
                } else {
                    commentEmpty = false
                    clearCommentTextView!!.visibility = View.VISIBLE
                    clearCommentIcon!!.visibility = View.VISIBLE

                    // After binding, the blank-amount check runs so that a visible but empty
                    // amount field keeps NEXT off.
                    if (respondAllowed!!) {
                        nextButton!!.isEnabled = true
                        nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.blue1))
                        bindNextButton()
                        updateNextButtonState()
                    } else {
                        nextButton!!.isEnabled = false
                    }
                }
            }
        })

        // The amount watcher is attached only if the field is visible now, so an RFI screen never
        // gets one.
        if (amountInput!!.visibility == View.VISIBLE) {
            amountInput!!.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // Disables NEXT when the text is empty or isBlankFloatingText reports the
                    // field blank. It does not re-check the comment when enabling.
                    if (!(s.toString().isNotEmpty() && !CommonUtils.isBlankFloatingText(amountInput!!))) {
                        nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
                        nextButton!!.setOnClickListener(null)
                        nextButton!!.isEnabled = false
                        return
                    }
                    if (respondAllowed!!) {
                        nextButton!!.isEnabled = true
                        nextButton!!.setTextColor(ColorResolver.getInstance().getColor(R.color.blue1))
                        bindNextButton()
                        updateNextButtonState()
                    }
                }
            })
        }
        // Clears the red error tint on any touch. Returning false lets the EditText still handle
        // the touch normally.
        commentInput!!.setOnTouchListener { _, _ ->
            val colorStateList = ColorStateList.valueOf(
                ColorResolver.getInstance().getColor(R.color.gray3)
            )
            commentInput!!.backgroundTintList = colorStateList
            false
        }

        // Touches are dropped while another window covers this field.
        commentInput!!.setFilterTouchesWhenObscured(true)
        clearCommentTextView!!.setOnClickListener {
            commentInput!!.setText("")
        }
    }

    /**
     * Restores the comment saved by the sheet toggle unless this is the new respond flow.
     * Otherwise it fetches the server's comment template; on error the field keeps its current
     * text.
     */
    fun fillDefaultComment() {
        if (comment != null && !newRespondFlow) {
            commentInput!!.setText(comment)
            Logger.getInstance().logDebug(
                TAG, " setting TempComment   ************************ ${comment!!}"
            )
        } else {
            // The template arrives asynchronously and goes through the comment watcher, which can
            // enable NEXT.
            NetworkingService.getInstance().anNewStackAPIsGET(
                "discovery/rfx/events/responses/templates/comments",
                null, object : JSONObjectRequestListener {
                    override fun onError(error: ANError) {
                        Logger.getInstance().logDebug(TAG, " getDefaultResponseComment - Error   ************************ " + error.message)
                    }

                    override fun onResponse(responseObject: JSONObject) {
                        Logger.getInstance().logDebug(TAG, " getDefaultResponseComment - Success   ************************ ")
                        commentInput!!.setText(responseObject.optString("comment"))
                    }
                })
        }
    }

    /**
     * Replaces the three attachment lists with empty ones, then fills the inputs and the lists
     * from the saved response. Errors are only logged, leaving the form empty.
     */
    fun loadResponseDetails(rfxId: String?, sourcingOrg: String?) {
        existingAttachments = ArrayList()
        recentAttachments = ArrayList()
        newAttachments = ArrayList()
        val queryParams = HashMap<String, String>()
        // Both values are required; a null throws here before the request is sent.
        queryParams["rfxId"] = rfxId!!
        queryParams["sourcingOrg"] = sourcingOrg!!

        NetworkingService.getInstance().anNewStackAPIsGET("discovery/rfx/events/responses",
            queryParams, object : JSONObjectRequestListener {
                override fun onError(error: ANError) {
                    Logger.getInstance().logDebug(TAG, " getViewResponseDetails - Error   ************************ " + error.message)
                }

                override fun onResponse(responseObject: JSONObject) {
                    Logger.getInstance().logDebug(TAG, " getViewResponseDetails - Success   ************************ ")

                    amountInput = rootView!!.findViewById(R.id.leads_response_amount)
                    // optString does not return null, so the null checks below always pass, and a
                    // missing field writes an empty string into the input.
                    if (responseObject.optJSONObject("bidValue") != null) {
                        val amount = responseObject.optJSONObject("bidValue")!!.optString("amount")
                        if (amount != null) {
                            amountInput!!.setText(amount)
                        }
                    }

                    val responseContent = responseObject.optString("responseContent")
                    commentInput = rootView!!.findViewById(R.id.leads_response_comment)
                    if (responseContent != null) {
                        commentInput!!.setText(responseContent)
                    }

                    // Each server attachment goes into both recentAttachments and
                    // existingAttachments, with its server id and a fresh UUID label. An entry
                    // that fails to parse is skipped.
                    hasRecentAttachments = responseObject.optBoolean("hasAttachments")
                    if (hasRecentAttachments!!) {
                        val attachmentArray = responseObject.optJSONArray("attachments")
                        if (attachmentArray != null) {
                            for (i in 0 until attachmentArray.length()) {
                                try {
                                    val attachmentObject = attachmentArray.getJSONObject(i)
                                    val attachment = Attachment()

                                    attachment.fileName = attachmentObject.optString("fileName")
                                    attachment.fileSize = attachmentObject.optString("fileSize")
                                    attachment.label = CommonUtils.generateUuid()
                                    // Adds to the running total without rounding.
                                    totalFileSize += CommonUtils.convertBytesToMb(attachmentObject.optString("fileSize"))
                                    Logger.getInstance()
                                        .logDebug(TAG, " setFileName - ************************ " + attachmentObject.optString("fileName"))
                                    Logger.getInstance()
                                        .logDebug(TAG, " setFileSize - ************************ " + attachmentObject.optString("fileSize"))
                                    Logger.getInstance()
                                        .logDebug(TAG, " totalFileSize - ************************ $totalFileSize")

                                    attachment.fileExtension = attachmentObject.optString("contentType")
                                    attachment.fileAttachmentId = attachmentObject.optString("attachmentId")
                                    recentAttachments!!.add(attachment)
                                    existingAttachments!!.add(attachment)
                                } catch (e: JSONException) {
                                    Logger.getInstance().logDebug(
                                        TAG, " addFiles - Exisiting and via recent attachments flow : sendPayAndResponseWithNoCreditCard() - Error  ************************ " + e.message
                                    )
                                }
                            }
                        }
                        // Both branches make the same call; with no attachments the list is empty,
                        // so the layout ends up hidden.
                        showAttachments(existingAttachments, true, hasRecentAttachments!!)
                    } else {
                        showAttachments(existingAttachments, true, hasRecentAttachments!!)
                    }
                }
            })
    }

    /**
     * Sends the response for the RFx event, with its attachments, as a multipart request
     * @param responseMode "CREATE" for a new response, "EDIT" to update an existing one
     */
    private fun sendResponse(responseMode: String) {
        // jsonObject is declared with var because it is rebuilt from its own text further down
        // before upload.
        var jsonObject = JSONObject()
        val creditCardDetail = JSONObject()
        val bidAmount = JSONObject()

        try {
            // creditCardDetail is always sent as an empty object, and isResponseFeeRequired is
            // always false on this path.
            jsonObject.putOpt("creditCardDetail", creditCardDetail)
            // A bid amount is sent only when the amount field is visible. Its currency is read
            // with !! from maxPostingAmount, so that object must exist in the event JSON.
            if (rfxType!!.toBoolean()) {
                bidAmount.put("amount", amountInput!!.text)
                bidAmount.put("currency", rfxDetail!!.optJSONObject("maxPostingAmount")!!.optString("currency"))
                jsonObject.putOpt("bidAmount", bidAmount)
            }

            jsonObject.putOpt("rfxId", rfxId)
            jsonObject.putOpt("sourcingOrg", sourcingOrg)
            jsonObject.putOpt("content", commentInput!!.text!!.toString())
            jsonObject.putOpt("responseMode", responseMode)
            jsonObject.putOpt("isResponseFeeRequired", false)
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, " sendUpdateResponse - JSON Object creation Error   ************************ ")
        }

        val attachmentDetailsJson = JSONArray()

        // New files are listed by File name with an empty attachmentId; an entry that throws is
        // logged and left out.
        newAttachments?.let { files ->
            for (attacment in files) {
                try {
                    val jsonObject1 = JSONObject()
                    jsonObject1.put("fileName", attacment.file!!.name)
                    jsonObject1.put("attachmentId", "")
                    jsonObject1.put("description", attacment.mimeType)
                    attachmentDetailsJson.put(jsonObject1)
                } catch (e: Exception) {
                    Logger.getInstance().logDebug(
                        TAG, " addFiles - New ones : sendPayAndResponse - Error  ************************ " + e.message
                    )
                }
            }
        }

        // Recent attachments are listed with their ids only while hasRecentAttachments is true.
        if (hasRecentAttachments!!) {
            for (item in recentAttachments!!) {
                try {
                    val jsonObject1 = JSONObject()
                    jsonObject1.put("fileName", item.fileName)
                    jsonObject1.put("attachmentId", item.fileAttachmentId)
                    jsonObject1.put("description", item.fileExtension)
                    attachmentDetailsJson.put(jsonObject1)
                } catch (e: JSONException) {
                    Logger.getInstance().logDebug(
                        TAG, " sendUpdateResponse - Error - adding existing attachments JSON failure ************************ " + e.message
                    )
                }
            }
        }

        try {
            jsonObject.putOpt("attachmentDetails", attachmentDetailsJson)
            // Re-parses the serialized object, so the request is built from a fresh copy of the
            // assembled JSON.
            jsonObject = JSONObject(jsonObject.toString())
        } catch (e: JSONException) {
            Logger.getInstance()
                .logDebug(TAG, " attachmentDetails : sendUpdateResponse - Error  ************************ " + e.message)
        }

        // The JSON carries the fields and newAttachments supplies the file parts; progressBar is
        // passed in for the upload.
        NetworkingService.getInstance().anNewStackAPIsUploadFileHttpStrictlyUseOnlyForLeadsPaymentFlow(
            "discovery/rfx/events/responses", jsonObject, newAttachments!!,
            baseActivity!!, progressBar!!, true, object : JSONObjectRequestListener {
                override fun onResponse(responseObject: JSONObject) {
                    Logger.getInstance().logDebug(
                        this.javaClass, "sendUpdateResponse() - Success sending in MultiPart  **************** "
                    )
                    // On success, the confirmation screen gets the same event JSON this screen was
                    // opened with, minus any newRespondFlow key.
                    val firstFragment = FragmentType.PayAndResponseConfirmationFragment
                    val secondFragment = FragmentType.LeadsResponseFragment
                    val payload = JsonContainer(rfxDetail!!)
                    val navRequest = NavigationRequest(firstFragment, secondFragment, payload, false, null)
                    listener!!.openDesiredFragment(navRequest)
                }

                override fun onError(error: ANError) {
                    Logger.getInstance().logDebug(
                        this.javaClass, "sendUpdateResponse() - Failure sending in MultiPart  **************** " + error.errorBody
                    )
                    // Tries to read the error body as a CustomizedServerError; a parse failure or
                    // a missing message falls back to the generic retry text.
                    val customizedServerError = try {
                        com.google.gson.Gson().fromJson(
                            error.errorBody, CustomizedServerError::class.java
                        )
                    } catch (e: Exception) {
                        null
                    }
                    UpdateDialogHelper.getInstance().showMessageBox(
                        getString(R.string.ERROR),
                        customizedServerError?.additionalInfo?.errorMessage ?: getString(R.string.ERROR_TRY_AGAIN),
                        true,
                        null
                    )
                }
            }
        )
    }
}
