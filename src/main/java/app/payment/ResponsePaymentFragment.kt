/*
 * Shows the fee for submitting a response, lets the user apply or remove a promo code and choose
 * the default payment card, then posts the response with its attachments. onViewCreated copies
 * fields out of the CreditCardListPayload JSON, binds the views and the default card, and calls
 * loadInitialResponseFee, which calls updateSubmitButton to wire the submit label. A promo code
 * goes through applyPromoCode to the actual-fee endpoint. Its result, with discountApplied and
 * discountedResponseFee, decides whether submission needs a card. Both send methods build the same
 * request body, upload it to the responses endpoint and open the confirmation screen on success.
 * EventBus events replace the card list, show a discounted fee, or supply a cvv, and a cvv event
 * submits at once.
 */
package app.payment

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.common.CardImageHelper
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.MoneyFormatter
import app.dialog.UpdateDialogHelper
import app.logging.Logger
import app.promo.PromoCodeDialog
import app.ui.BaseSupplierFragment
import attachment2.FileAttachment
import com.google.gson.Gson
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses.CustomizedServerError
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import kotlinx.android.synthetic.main.payment_list.view.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import screens.FragmentType
import questionnaire.data.JsonFileList
import questionnaire.data.DiscountCodeEvent
import navigation.CreditCardListPayload
import navigation.JsonContainer
import navigation.NavigationRequest
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.net.HttpURLConnection

/**
 * All screen state lives in mutable fields. The lateinit views and context are set in
 * onViewCreated and must not be read before it runs.
 */
class ResponsePaymentFragment : BaseSupplierFragment() {

    private lateinit var context : Context
    /**
     * This is the payload's own JSON object, not a copy made here. The add-payment click changes
     * it in place, and it is handed on in each navigation request.
     */
    private var responseDetails: JSONObject? = null
    private lateinit var rootView : View
    private var postingCurrency: String? = null
    private var promoCode: String? = null
    private lateinit var responseAmountLabel : TextView
    private lateinit var currencyCodeLabel : TextView
    private lateinit var submitLabel: TextView
    private lateinit var addAnotherPaymentLabel : TextView
    private lateinit var addPromoCodeLabel: TextView
    private lateinit var removePromoCodeLabel : TextView
    private lateinit var progressBar : ProgressBar
    /**
     * Null until a promo lookup succeeds. cancelPromoCode sets it to "0.00" and a full-discount
     * event sets it to the event amount. The zero-fee checks treat null and a zero value alike.
     */
    private var discountedResponseFee: String? = null
    /**
     * Card JSON objects read from "cList". Null means the payload had no card array, which selects
     * the no-card layout and the no-card submit path.
     */
    private var cardList: JSONArray? = null
    /**
     * Set only by a String event and then kept, so later submissions with the default card reuse
     * it.
     */
    private var cvv: String? = null
    /**
     * True only after a promo lookup returns a zero amount. It is cleared on view creation and on
     * cancel. While true, submission goes without a card.
     */
    private var discountApplied: Boolean = false
    /**
     * Files added in this flow. Each becomes an attachmentDetails entry with an empty
     * attachmentId, and the list is passed to the upload call.
     */
    private var attachments: List<FileAttachment>? = null
    /**
     * Attachments already on the response, copied into attachmentDetails with their stored ids.
     */
    private var attachList: JSONArray? = null
    /**
     * Base fee text from the payload. A DiscountCodeEvent that is not a full discount replaces it
     * with the event amount.
     */
    private var responseFee: String? = null
    private var responseFeeCurrency: String? = null
    private var rfxId: String? = null
    private var bidAmount: String? = null
    private var comment : String? = null
    private var sourcingOrg: String?= null
    private var rfxStatus: String?= null
    /**
     * Read with String.toBoolean when sending, so the bid amount is included only when this reads
     * "true", in any letter case.
     */
    private var rfxType: String?= null
    private var hasResponses: Boolean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.payment_list,
                container, false)
    }

    /**
     * Unregistering happens only here, so events still arrive while the fragment is paused.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the shared flag that a full-discount event sets. loadInitialResponseFee then
        // writes the base fee labels again the next time the view is created.
        fragmentArgs!!.isDiscountApplied = false
    }

    override fun onResume() {
        super.onResume()
        // Guarded because EventBus throws when the same subscriber registers twice, and
        // onViewCreated may already have registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // rootView and context are set before any view lookup or loadInitialResponseFee, both of
        // which read them.
        rootView = view
        context = rootView.context
        // Promo state is reset on every view creation, so a recreated view starts without a
        // discount.
        promoCode = null
        discountApplied = false

        if (fragmentArgs != null) {
            val fragData = fragmentArgs!!.payload

            // Only a CreditCardListPayload is read. Any other payload leaves every field null, and
            // a null cardList selects the no-card layout.
            if (fragData != null && fragData is CreditCardListPayload) {
                responseDetails = fragData.details
                attachList = responseDetails!!.optJSONArray("attachList")
                // optString yields an empty string for a missing key, so these fields are never
                // null once a payload is read. optBoolean yields false for a missing key.
                rfxId =  responseDetails!!.optString("rfxId")
                comment =  responseDetails!!.optString("comment")
                bidAmount = responseDetails!!.optString("bidAmount")
                sourcingOrg = responseDetails!!.optString("sourcingOrg")
                postingCurrency = responseDetails!!.optString("currency")
                responseFee = responseDetails!!.optString("responseFee")
                responseFeeCurrency = responseDetails!!.optString("responseFeeCurrency")
                rfxType = responseDetails!!.optString("rfxType")
                rfxStatus = responseDetails!!.optString("rfxStatus")
                cardList = responseDetails!!.optJSONArray("cList")// cardList can be null
                hasResponses = responseDetails!!.optBoolean("hasResponses")
                attachments = fragData.attachments
                // Logs "null" when the details hold no "attachList" array; optJSONArray gives null
                // without one.
                Logger.getInstance().logDebug(TAG, attachList.toString())
            }
        }

        // Synthetic view properties look the views up on rootView. They must be bound before
        // loadInitialResponseFee writes the fee labels.
        responseAmountLabel = rootView.response_amount_label
        currencyCodeLabel = rootView.response_amount_label_currencycode
        progressBar = rootView.default_progress_view
        submitLabel = rootView.submit_label
        addAnotherPaymentLabel = rootView.add_another_payment_label
        removePromoCodeLabel = rootView.remove_promo_code_label
        addPromoCodeLabel = rootView.add_promo_code_label
        // Reset before loadInitialResponseFee, so updateSubmitButton sees no discounted fee on
        // first display.
        discountedResponseFee = null

        // Runs before the default card is chosen below, so the first submit wiring sees cardList
        // exactly as read from the payload.
        loadInitialResponseFee()

        // Before adding a card, the current field values are written back into responseDetails, so
        // the add-card screen receives the whole state.
        addAnotherPaymentLabel.setOnClickListener {
            if (responseDetails != null) {

                try {
                    responseDetails!!.putOpt("rfxId", rfxId)
                    responseDetails!!.putOpt("bidAmount", bidAmount)
                    responseDetails!!.putOpt("comment", comment)
                    responseDetails!!.putOpt("attachList", attachList)
                    responseDetails!!.putOpt("sourcingOrg", sourcingOrg)
                    // The currency read from "currency" is written back under "postingCurrency".
                    responseDetails!!.putOpt("postingCurrency", postingCurrency)
                    responseDetails!!.putOpt("rfxStatus", rfxStatus)
                    responseDetails!!.putOpt("rfxType", rfxType)
                    responseDetails!!.putOpt("hasResponses", hasResponses)
                    // putOpt above skips null values. Plain put with a null value removes the key
                    // in Android's JSONObject, so an unset discounted fee leaves no
                    // "discountedResponseFeeAmount" entry.
                    responseDetails!!.put("responseFee", responseFee)
                    responseDetails!!.put("responseFeeCurrency", responseFeeCurrency)
                    responseDetails!!.put("discountedResponseFeeAmount", discountedResponseFee)
                    // Sent as the string "false", not as a boolean.
                    responseDetails!!.put("noCreditCardAssigned", "false")

                      val q = CreditCardListPayload(responseDetails!!, attachments!!)

                    val fromFrag = FragmentType.AddCreditCardFragment
                    val toFrag = FragmentType.DefaultCreditCardFragment
                    val nav = NavigationRequest(fromFrag, toFrag, q, false, null)
                    listener!!.openDesiredFragment(nav)
                } catch (excep: JSONException) {
                    Logger.getInstance().logDebug(TAG, "Error calling add payment Method - ********** - JSON Object Construction ************** ")
                }

            }
        }

        //set the default card
        if (cardList != null) {
            var defFound = false
            // Every card flagged default is bound in turn. With more than one flagged, the screen
            // shows the last one.
            for (i in 0 until cardList!!.length()) {
                val cardObj = cardList!!.optJSONObject(i)

                if (cardObj.optBoolean("default")) {
                    //set the card details in the fragment
                    bindDefaultCard(cardObj)
                    defFound = true
                }
            }

            // When no card is flagged, the first card gets "default" = true in the shared
            // cardList. sendPayAndResponseWithDefaultCard picks the card by that flag, so without this no card
            // id would be sent. An empty list binds nothing.
            if (!defFound) {//set the 1st card as default by default, for 1st time
                if (cardList!!.length() > 0) {
                    val cardObj = cardList!!.optJSONObject(0)
                    try {
                        cardObj.put("default", true)
                    } catch (excep: JSONException) {
                        Logger.getInstance().logDebug(TAG, "Error setting default for credit card - ********** - JSON Object setting ************** ")
                    }
                    bindDefaultCard(cardObj)
                }
            }


        }

        // Configures the host toolbar and summary through the listener, which each call
        // dereferences with !!.
        listener!!.showBackIcon()
        listener!!.setToolbarTitle(getString(R.string.PAYMENT), FragmentType.DefaultCreditCardFragment)
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.setFragmentCallback(this)

        // Opening the input hides the add label. The remove label appears only after a successful
        // lookup or a full-discount event.
        addPromoCodeLabel.setOnClickListener {
            showPromoCodeInput()
            rootView.add_promo_code_label.visibility = View.GONE
        }
        // With no card list, the message is shown and the default card, divider and response text
        // label are hidden. These run after loadInitialResponseFee, so they are the last
        // visibility settings made on first display.
        if(cardList == null){
            rootView.border_message_display_msg.visibility = View.VISIBLE
            hideDefaultPayment()
            rootView.border_divider_view_payment.visibility = View.GONE
            rootView.response_text_label.visibility = View.GONE
        }
    }

    /**
     * Shows the base fee unless the shared discount flag is set, wires submit, and hides the
     * default card when the fee is zero. The fee text is normalized by turning commas into points
     * and dropping spaces, so "1 234,50" becomes "1234.50". A value that BigDecimal still rejects
     * disables submit instead: for example "1,234.50" becomes "1.234.50", and an empty fee is also
     * rejected.
     */
    private fun loadInitialResponseFee() {
        Logger.getInstance().logDebug(TAG, " getInitialResponseFeeToRespond() - Success   ************************ ")
        if(!fragmentArgs!!.isDiscountApplied) {
            responseAmountLabel.text = CommonUtils.getCurrencySymbolForCode(responseFeeCurrency) + responseFee
            currencyCodeLabel.text = responseFeeCurrency
        }
        // updateSubmitButton runs before the zero check, so a parse failure below still leaves
        // submit disabled.
        updateSubmitButton()
        try {

            val nf = responseFee!!.replace(",", ".")
            val feeVal = nf.replace(" ", "")

            val valueRx = BigDecimal(feeVal)
            // compareTo is used rather than equals, so "0.00" and "0" both count as zero whatever
            // their scale.
            if (valueRx.compareTo(BigDecimal.ZERO) == 0) {
                hideDefaultPayment()
            }
        } catch (num: NumberFormatException) {
            disableSubmitButton()
            Logger.getInstance().logDebug(TAG, " toggleCreditCardList() - NumberFormat exception - amount value not as per format - so credit card list not displayed.  - disableSubmitButton() called ************************ " + num.message)
        }
    }


    /**
     * Shows the promo input with an empty, enabled text field and the check and close icons. It is
     * also called after a failed lookup so the user can try again.
     */
    private fun showPromoCodeInput() {
        addPromoCodeLabel.visibility = View.GONE// Make promo code link invisible
        val promoLabelLayout = rootView.promo_code_layout
        promoLabelLayout.visibility = View.VISIBLE// Make layout containing promo code visible
        promoLabelLayout.alpha = 1.0f
        val editPromoCode = rootView.promo_code
        editPromoCode.visibility = View.VISIBLE
        editPromoCode.setText(null)
        editPromoCode.isEnabled = true
        val goCode = rootView.image_view_check_mark
        goCode.visibility = View.VISIBLE
        goCode.isEnabled = true
        goCode.setColorFilter(ColorResolver.getInstance().getColor(R.color.blue1), PorterDuff.Mode.SRC_ATOP) //blue1

        goCode.setOnClickListener { _ ->
            val promoCodeString = editPromoCode.text.toString()
            // Stored before the fee lookup runs. A failed lookup clears it again, and so does
            // cancelPromoCode.
            promoCode = promoCodeString
            val currentFocus = baseActivity!!.currentFocus
            if (currentFocus != null) {
                CommonUtils.hideKeyboardAndResetMode(currentFocus, baseActivity!!)
            }
            applyPromoCode(promoCodeString)
        }

        val cancelPromo = rootView.image_view_close
        cancelPromo.setColorFilter(ColorResolver.getInstance().getColor(R.color.blue1), PorterDuff.Mode.SRC_ATOP)
        cancelPromo.visibility = View.VISIBLE
        cancelPromo.isEnabled = true
        // Closing first switches to the remove-label state and then cancels. The add label ends up
        // visible and the fee returns to the base value.
        cancelPromo.setOnClickListener { _ ->
             resetPromoCodeState()
            cancelPromoCode()
        }

        val promoCodeViewBar = rootView.promo_code_progress_view_layout
        // The progress overlay starts hidden, and showPromoProgress reveals it during a lookup.
        promoCodeViewBar.visibility = View.GONE
    }

    /**
     * Asks the actual-fee endpoint for the fee with the given code, keyed by rfxId and
     * sourcingOrg. Submit stays disabled and the overlay stays shown until a callback runs. Both
     * callbacks call updateSubmitButton to rewire submit.
     */
    private fun applyPromoCode(promoCodeStr: String) {
        disableSubmitButton()
        showPromoProgress()

        val urlXrf = "discovery/rfx/events/responses/actual-fee"
        val paraMap = HashMap<String, String>()
        paraMap["rfxEvent.rfxId"] = rfxId!!
        paraMap["rfxEvent.sourcingOrg"] = sourcingOrg!!
        paraMap["promoCode"] = promoCodeStr

        val mService = NetworkingService.getInstance()

        mService.anNewStackAPIsGET(urlXrf, paraMap, object : JSONObjectRequestListener {
            // Clears the stored code and reopens the input. Only a 400 shows a message, taken from
            // additionalInfo in the parsed error body. A 500 is only logged, and other codes show
            // nothing.
            override fun onError(error: ANError) {
                promoCode = null
                showPromoCodeInput()
                updateSubmitButton()

                Logger.getInstance().logDebug(TAG, " callActualFeeToRespond() - Error   ************************ " + error.message)

                val customError: CustomizedServerError
                val errorContent = error.errorBody
                if (error.errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {// 400
                    customError = Gson().fromJson(errorContent, CustomizedServerError::class.java)
                    UpdateDialogHelper.getInstance().showMessageBox(getString(R.string.ERROR),
                            customError.additionalInfo!!.errorMessage!!, true, null)
                } else if (error.errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {// 500
                    Logger.getInstance().logDebug(TAG, " callActualFeeToRespond() - Internal Server Error   ************************ ")
                }
            }

            // The returned amount becomes discountedResponseFee and replaces the shown fee and
            // currency. Only a zero amount sets discountApplied and hides the default card, so a
            // partly discounted fee still goes through the card path.
            override fun onResponse(response: JSONObject) {
                Logger.getInstance().logDebug(TAG, " callActualFeeToRespond() - Success   ************************ ")
                // This MoneyFormatter output is the text that the later zero checks parse, so its
                // format decides whether the code counts as a full discount.
                discountedResponseFee = MoneyFormatter.helper.format(BigDecimal(response.optString("amount")))
                val discountedFeeCurrency = response.optString("currency")
                responseAmountLabel.text = CommonUtils.getCurrencySymbolForCode(discountedFeeCurrency) + discountedResponseFee
                currencyCodeLabel.text = discountedFeeCurrency
                resetPromoCodeState()
                updateSubmitButton()


                val alphabetCheck = discountedResponseFee!!.replace(",", ".")
                val alphabetCheck2 = alphabetCheck.replace(" ", "")
                val amount = alphabetCheck2.toDouble()
                if (amount == 0.0) { //this 0.00 or 000 or .00
                    discountApplied = true
                    hideDefaultPayment()

                }
            }
        })
    }



    /**
     * Switches from the input to the applied state. The remove label becomes visible and cancels
     * the code when tapped.
     */
    private fun resetPromoCodeState() {
        removePromoCodeLabel.visibility = View.VISIBLE
        addPromoCodeLabel.visibility = View.GONE

        rootView.promo_code_layout.visibility = View.GONE// Hide the layout containing the promo code

        rootView.promo_code_progress_view_layout.visibility = View.GONE// Hide the promo code progress layout

        removePromoCodeLabel.setOnClickListener { _ -> cancelPromoCode() }
    }

    /**
     * Shows the overlay above the input and dims the input to a quarter opacity.
     * showPromoCodeInput later sets the opacity back to full.
     */
    private fun showPromoProgress() {
        val p = rootView.promo_code_progress_view_layout
        p.visibility = View.VISIBLE
        p.bringToFront()
        p.isEnabled = false
        rootView.promo_code_layout.alpha = 0.25f
    }

    /**
     * Reverts to the base fee and clears the promo state. The default card reappears only when a
     * card list exists.
     */
    private fun cancelPromoCode() {
        removePromoCodeLabel.visibility = View.GONE
        addPromoCodeLabel.visibility = View.VISIBLE
        responseAmountLabel.text = CommonUtils.getCurrencySymbolForCode(responseFeeCurrency) + responseFee
        currencyCodeLabel.text = responseFeeCurrency
        discountApplied = false
        promoCode = null
        // "0.00" counts the same as null in the zero-fee checks of updateSubmitButton and
        // sendPayAndResponseWithDefaultCard, so a zero base fee still submits without a card after a cancel.
        discountedResponseFee = "0.00"
        showDefaultPaymentIfAny()
        updateSubmitButton()
    }

    /**
     * Shows the event's amount and currency. A full discount stores them as the discounted fee and
     * fee currency and sets the shared flag that stops loadInitialResponseFee from overwriting
     * these labels; it does not set discountApplied. Otherwise the amount replaces responseFee for
     * later zero checks. A null amount throws at !!, and the catch only logs it.
     */
    @Subscribe
    fun onEvent(event: DiscountCodeEvent) {
        try {
            responseAmountLabel.text = CommonUtils.getCurrencySymbolForCode(event.currency) + event.amount!!
            currencyCodeLabel.text = event.currency
            if (event.isFullDiscount) {// When 100% discount is applied
                showRemovePromoCodeLabel()
                discountedResponseFee = event.amount
                responseFeeCurrency = event.currency
                fragmentArgs!!.isDiscountApplied = true
            } else {
                responseFee = event.amount
            }
        } catch (exc: Exception) {
            Logger.getInstance().logDebug(ResponsePaymentFragment::class.java,
                    "onEvent(DiscountCodeEvent event)  Exception **************** " + exc.localizedMessage)

        }

    }

    /**
     * With a card list, submit is always enabled and its listener decides at tap time. Without
     * one, submit is enabled only when no payment is due. The no-card branch rewires or disables
     * submit, and it does nothing if responseFee is null.
     */
    private fun updateSubmitButton() {

        if (cardList != null) {
            // enable submit button now
            enableSubmitButton()//promo code will be applicable
            // At tap time: a zero base fee or an applied discount submits with the default card
            // when discountApplied is true, no discounted fee exists, or the discounted fee is
            // zero. Every other case opens PromoCodeDialog. For example, base fee "0,00" with
            // discountedResponseFee "5.00" and no discount opens the dialog.
            submitLabel.setOnClickListener { _ ->
                //check for validations here regarding promotional code application
                val respFee = responseFee!!.replace(",", ".")
                val valueRx = respFee.replace(" ", "")

                val sum1 = valueRx.toDouble()
                if (sum1 == 0.0 || discountApplied) { //this 0.00 or 000 or .00 or 100% discount is applied
                    if(discountApplied) {
                        sendPayAndResponseWithDefaultCard()
                    }else if(discountedResponseFee == null){
                        sendPayAndResponseWithDefaultCard()
                    }else {
                        val discountedRespFeeStr = discountedResponseFee!!.replace(",", ".")
                        val discountedRespFeeStrTrimmed = discountedRespFeeStr.replace(" ","")
                        if(discountedRespFeeStrTrimmed.toDouble() == 0.0) {
                            sendPayAndResponseWithDefaultCard()
                        }else{
                            val promoCodeModalDialog = PromoCodeDialog(baseActivity!!)
                            promoCodeModalDialog.show()
                       }
                    }
                } else {// for any non-zero non-discounted total responsefee
                    val promoCodeModalDialog = PromoCodeDialog(baseActivity!!)// Show modal dialog - User may or may not have, applied select promo-code now.
                    promoCodeModalDialog.show()
                }
            }
        } else { //cardList == null

            if (responseFee != null) {
                val nf = responseFee!!.replace(",", ".")
                val feeVal = nf.replace(" ", "")
                var responseFeeApplied = feeVal.toDoubleOrNull()
                // Either the base fee is zero, or a lookup set discountApplied and its discounted
                // fee parses to zero.
                if (responseFeeApplied == 0.0 || (discountApplied && discountedResponseFee != null && discountedResponseFee!!.replace(",", ".").replace(" ", "").toDouble() == 0.0)) {
                    // enable submit button now -
                    enableSubmitButton()//promo code will be applicable
                    rootView.border_message_display_msg.visibility = View.GONE
                    rootView.border_divider_view_payment.visibility = View.VISIBLE
                    // No card exists, so a zero fee submits through the no-card request.
                    submitLabel.setOnClickListener { _ -> sendPayAndResponseWithoutCard() }


                } else {
                    disableSubmitButton()
                    rootView.border_message_display_msg.visibility = View.VISIBLE
                    rootView.border_divider_view_payment.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds the card-path body and uploads it with the attachments. The card detail comes from
     * the card flagged default, using its "cardId" and the stored cvv if any. With several flagged
     * cards the last one's values overwrite earlier ones, and with none the detail stays an empty
     * object.
     */
    private fun sendPayAndResponseWithDefaultCard() {
        var respondObject = JSONObject()
        val creditCardDetails = JSONObject()
        val bidAmountObj = JSONObject()

        for (i in 0 until cardList!!.length()) {
            val cardObj = cardList!!.optJSONObject(i)

            if (cardObj.optBoolean("default")) {
                val defaultCreditCardId = cardObj.optString("creditCardID")
                Logger.getInstance().logDebug(ResponsePaymentFragment::class.java, "CreditCardList - default card is  **************** " + defaultCreditCardId)
                try {
                    creditCardDetails.put("creditCardID", cardObj.optString("cardId"))
                    if (cvv != null) {
                        creditCardDetails.put("cvv", cvv)
                    }
                } catch (exc: JSONException) {
                    Logger.getInstance().logInfo(TAG, "Exception creating cc details ************* ")
                }

            }
        }

        try {

            bidAmountObj.put("amount", bidAmount)
            bidAmountObj.put("currency", postingCurrency)

        } catch (excep: JSONException) {
            Logger.getInstance().logInfo(TAG, "Exception creating amount ************* ")
        }

        val nf = responseFee!!.replace(",", ".")
        val feeVal = nf.replace(" ", "")

        // The condition below reduces to: discountApplied, or a zero base fee with no discounted
        // fee or a zero one. For example, base "0" with discountedResponseFee "0.00" after a
        // cancel sends an empty card detail and isResponseFeeRequired false.
        var submitWithoutCard = false
        val responseFeeAmount = feeVal.toDouble()
        // no card is needed when nothing is left to pay
        if ((responseFeeAmount == 0.0 || discountApplied) && (discountApplied || discountedResponseFee == null || discountedResponseFee!!.replace(",", ".").replace(" ", "").toDouble() == 0.0)) {
            submitWithoutCard = true
            try {
                val payRespondObject = JSONObject()
                respondObject.putOpt("creditCardDetail", payRespondObject)
                respondObject.putOpt("isResponseFeeRequired", false)
            } catch (excep: JSONException) {
                Logger.getInstance().logInfo(TAG, "Exception setting payment - cc & isResponse details ************* ")
            }

        }

        // Otherwise the default card detail is sent and the fee is marked as required.
        if (!submitWithoutCard) {
            try {

                respondObject.putOpt("creditCardDetail", creditCardDetails)
                respondObject.putOpt("isResponseFeeRequired", true)

            } catch (excep: JSONException) {
                Logger.getInstance().logInfo(TAG, "Exception setting payment - cc & isResponse details ************* ")
            }
        }


        // The bid amount is sent only when rfxType reads as true.
        if(rfxType!!.toBoolean()) {
            try {
                respondObject.putOpt("bidAmount", bidAmountObj)
            } catch (excep: JSONException) {
                Logger.getInstance().logInfo(TAG, "Exception setting bid amount ************* ")
            }
        }

        try {
            respondObject.putOpt("rfxId", rfxId)
            // promoCode is cleared by a failed lookup and by cancel, so only a code still in place
            // is sent.
            if (promoCode != null) {
                respondObject.putOpt("promoCode", promoCode)
            }
            respondObject.putOpt("sourcingOrg", sourcingOrg)
            respondObject.putOpt("content", comment)
            respondObject.putOpt("responseMode", "CREATE")
        } catch (excep: JSONException) {
            Logger.getInstance().logInfo(TAG, "Exception setting promoCode, sourcingOrg,  rfxId, comment, responseMode ************* ")
        }

        // New files come first, each with an empty attachmentId and the fixed description "test".
        // A file whose file is null throws at !!, and the catch skips it and logs it.
        val tableArr = JSONArray()
        if(attachments != null) {//when new ones are added
            for (ff in attachments!!) {//new ones
                try {
                    val obj3 = JSONObject()
                    obj3.put("fileName", ff.file!!.name)
                    obj3.put("attachmentId", "")
                    obj3.put("description", "test")
                    tableArr.put(obj3)
                } catch (exce: Exception) {
                    Logger.getInstance().logDebug(TAG, " addFiles - New ones : sendPayAndResponse - Error  ************************ " + exce.message)
                }

            }
        }

        // Existing attachments keep their fileName, attachmentId and description. An entry that is
        // not a JSON object makes getJSONObject throw, and that entry is skipped.
        if (attachList != null) {//existing ones
            for (j in 0 until attachList!!.length()) {
                try {
                    val fileJson = attachList!!.getJSONObject(j)
                    val obj3 = JSONObject()
                    obj3.put("fileName", fileJson.optString("fileName"))
                    obj3.put("attachmentId", fileJson.optString("attachmentId"))
                    obj3.put("description", fileJson.optString("description"))
                    tableArr.put(obj3)
                } catch (exce: JSONException) {
                    Logger.getInstance().logDebug(TAG, " addFiles - Exisiting and via recent attachments flow : sendPayAndResponse - Error  ************************ " + exce.message)
                }

            }
        }


        try {
            respondObject.putOpt("attachmentDetails", tableArr)
            // Rebuilds respondObject from its own serialized text, giving a separate object with
            // the same content.
            respondObject = JSONObject(respondObject.toString())

        } catch (excep: JSONException) {
            Logger.getInstance().logDebug(TAG, " attachmentDetails : sendPayAndResponse - Error  ************************ " + excep.message)

        }


        // the payload holds the card's cvv, so it is not written to the log
        Logger.getInstance().logDebug(ResponsePaymentFragment::class.java, "sendPayAndResponse() -  payRespondObject **************** ")

        val urlXrf = "discovery/rfx/events/responses"
        val service = NetworkingService.getInstance()
        // Uploads the body with the new attachment files, the activity and the progress bar. On
        // failure the raw error body is shown in a message box. On success the confirmation screen
        // opens.
        service.anNewStackAPIsUploadFileHttpStrictlyUseOnlyForLeadsPaymentFlow(urlXrf, respondObject, attachments!!, baseActivity!!, progressBar, true,
                object : JSONObjectRequestListener {

                    override fun onError(error: ANError) {
                        Logger.getInstance().logDebug(javaClass, "sendPayAndResponse() - Failure sending in MultiPart  **************** " + error.errorBody)
                        UpdateDialogHelper.getInstance().showMessageBox(getString(R.string.ERROR), error.errorBody, true, null)

                    }

                    override fun onResponse(response: JSONObject) {
                        Logger.getInstance().logDebug(javaClass, "sendPayAndResponse() - Success sending in MultiPart  **************** " )
                        val fromFrag = FragmentType.PayAndResponseConfirmationFragment
                        val toFrag = FragmentType.DefaultCreditCardFragment
                        // The confirmation screen receives responseDetails as it stands, including
                        // any values that the add-payment click wrote into it.
                        val nav = NavigationRequest(fromFrag, toFrag, JsonContainer(responseDetails!!), false, null)
                        listener!!.openDesiredFragment(nav)
                    }
                })


    }


    /**
     * Called only from the no-card branch of updateSubmitButton. It always sends an empty card
     * detail and isResponseFeeRequired false. Otherwise it builds the same fields, attachments and
     * upload as sendPayAndResponseWithDefaultCard.
     */
    private fun sendPayAndResponseWithoutCard() {

        var respondObject = JSONObject()
        val creditCardDetails = JSONObject()
        val bidAmountObj = JSONObject()

        // All fields share one try, so a JSONException part-way through leaves the later keys out
        // of the body.
        try {

            bidAmountObj.put("amount", bidAmount)
            bidAmountObj.put("currency", postingCurrency)

            respondObject.putOpt("creditCardDetail", creditCardDetails)
            respondObject.putOpt("isResponseFeeRequired", false)
            if(rfxType!!.toBoolean()) {
                respondObject.putOpt("bidAmount", bidAmountObj)
            }
            respondObject.putOpt("rfxId", rfxId)
            if (promoCode != null) {
                respondObject.putOpt("promoCode", promoCode)
            }
            respondObject.putOpt("sourcingOrg", sourcingOrg)
            respondObject.putOpt("content", comment)
            respondObject.putOpt("responseMode", "CREATE")
        } catch (excep: JSONException) {
            Logger.getInstance().logInfo(TAG, "Exception creating payBody ************* - sendPayAndResponseWithNoCreditCard() ")
        }


        // Same attachment merge as the card path: new files with empty ids first, then the
        // existing ones.
        val tableArr = JSONArray()
        if(attachments != null) {//new ones
            for (ff in attachments!!) {
                try {
                    val obj3 = JSONObject()
                    obj3.put("fileName", ff.file!!.name)
                    obj3.put("attachmentId", "")
                    obj3.put("description", "test")
                    tableArr.put(obj3)
                } catch (exce: Exception) {
                    Logger.getInstance().logDebug(TAG, " addFiles - New ones : sendPayAndResponseWithNoCreditCard() - Error  ************************ " + exce.message)
                }

            }
        }

        if (attachList != null) {//existing ones
            for (j in 0 until attachList!!.length()) {
                try {
                    val fileJson = attachList!!.getJSONObject(j)
                    val obj3 = JSONObject()
                    obj3.put("fileName", fileJson.optString("fileName"))
                    obj3.put("attachmentId", fileJson.optString("attachmentId"))
                    obj3.put("description", fileJson.optString("description"))
                    tableArr.put(obj3)
                } catch (exce: JSONException) {
                    Logger.getInstance().logDebug(TAG, " addFiles - Exisiting and via recent attachments flow : sendPayAndResponseWithNoCreditCard() - Error  ************************ " + exce.message)
                }

            }
        }


        try {
            respondObject.putOpt("attachmentDetails", tableArr)
            respondObject = JSONObject(respondObject.toString())

        } catch (excep: JSONException) {
            Logger.getInstance().logDebug(TAG, " attachmentDetails : sendPayAndResponseWithNoCreditCard() - Error  ************************ " + excep.message)

        }


        val finalNewObject = respondObject.toString()
        // Unlike the card path, this logs the whole body, which carries no card data here because
        // creditCardDetail is an empty object.
        Logger.getInstance().logDebug(ResponsePaymentFragment::class.java, "sendPayAndResponse() -  payRespondObject **************** " + finalNewObject)

        val urlXrf = "discovery/rfx/events/responses"
        val service = NetworkingService.getInstance()
        service.anNewStackAPIsUploadFileHttpStrictlyUseOnlyForLeadsPaymentFlow(urlXrf, respondObject, attachments!!, baseActivity!!, progressBar, true, object : JSONObjectRequestListener {


            override fun onError(error: ANError) {
                Logger.getInstance().logDebug(javaClass, "sendPayAndResponse() - Failure sending in MultiPart  **************** " + error.errorBody)
                UpdateDialogHelper.getInstance().showMessageBox(getString(R.string.ERROR), error.errorBody, true, null)

            }

            override fun onResponse(response: JSONObject) {
                Logger.getInstance().logDebug(javaClass, "sendPayAndResponse() - Success sending in MultiPart  **************** ")
                val fromFrag = FragmentType.PayAndResponseConfirmationFragment
                val toFrag = FragmentType.DefaultCreditCardFragment
                val nav = NavigationRequest(fromFrag, toFrag, JsonContainer(responseDetails!!), false, null)
                listener!!.openDesiredFragment(nav)
            }
        })


    }

    /**
     * Replaces cardList with the event's list and redraws the default card's number, expiry and
     * image. The click listeners from bindDefaultCard read cardList when tapped, so they pass the
     * new list on. Submit wiring is not redone here.
     */
    @Subscribe
    fun onEvent(event: JsonFileList) {
        try {
            Logger.getInstance().logDebug(ResponsePaymentFragment::class.java,
                    "onEvent(DefaultCreditCardChangeListEvent event)  **************** ")

            cardList = event.getFileList()
            // A null list makes the !! throw, and the catch only logs it; cardList then stays
            // null.
            for (i in 0 until cardList!!.length()) {
                val cardObj = cardList!!.optJSONObject(i)
                val defaultCard = cardObj.optBoolean("default")

                if (defaultCard) {
                    //set the card details in the fragment
                    val cardNumValue = rootView.findViewById<TextView>(R.id.default_card_holder_number)
                    cardNumValue.text = cardObj.optString("maskedNumber")

                    val expValue = rootView.findViewById<TextView>(R.id.default_card_holder_expiry_date)
                    expValue.text = cardObj.optString("expiry")

                    val imgCard = rootView.findViewById<AppCompatImageView>(R.id.list_credit_card_image_default_page)
                    CardImageHelper.getInstance().setAppCompatCardImage(cardObj.optString("cardType"), imgCard)
                }
            }
        } catch (exc: Exception) {

            Logger.getInstance().logDebug(ResponsePaymentFragment::class.java,
                    "onEvent(DefaultCreditCardChangeListEvent event)  Exception **************** " + exc.localizedMessage)

        }

    }

    /**
     * Any String posted on the default bus while this fragment is registered is taken as the cvv.
     * It submits at once through the card path, whatever state the submit label is in.
     */
    @Subscribe
    fun onEvent(event: String) {
        try {
            Logger.getInstance().logDebug(ResponsePaymentFragment::class.java,
                    "onEvent(String event)  **************** ")

            cvv = event
            sendPayAndResponseWithDefaultCard()

        } catch (exc: Exception) {
            Logger.getInstance().logDebug(ResponsePaymentFragment::class.java,
                    "onEvent(String event)  Exception **************** " + exc.localizedMessage)

        }

    }

    /**
     * Shows the card's masked number, expiry and type image, then makes all five card views open
     * the card list screen. The payload is built from the current fields when tapped, with the bid
     * amount under "amount" and the cards under "cList".
     */
    private fun bindDefaultCard(cardObj: JSONObject) {

        val cardNumValue = rootView.findViewById<TextView>(R.id.default_card_holder_number)
        cardNumValue.text = cardObj.optString("maskedNumber")
        val expValue = rootView.findViewById<TextView>(R.id.default_card_holder_expiry_date)
        expValue.text = cardObj.optString("expiry")

        val cardImage = rootView.findViewById<AppCompatImageView>(R.id.list_credit_card_image_default_page)
        CardImageHelper.getInstance().setAppCompatCardImage(cardObj.optString("cardType"), cardImage)

        val clickLayoute = rootView.credit_card_list
        val imgArrow = rootView.default_credit_card_arrow
        val cardClickListener = View.OnClickListener {
            try {
                val payloadObject = JSONObject()
                payloadObject.putOpt("rfxId", rfxId)
                payloadObject.putOpt("amount", bidAmount)
                payloadObject.putOpt("comment", comment)
                payloadObject.putOpt("attachList", attachList)
                payloadObject.putOpt("sourcingOrg", sourcingOrg)
                payloadObject.putOpt("postingCurrency", postingCurrency)
                payloadObject.putOpt("rfxStatus", rfxStatus)
                payloadObject.putOpt("rfxType", rfxType)
                payloadObject.putOpt("hasResponses", hasResponses)
                payloadObject.putOpt("cList", cardList)


                val q = CreditCardListPayload(payloadObject, attachments!!)

                val fromFrag = FragmentType.CreditCardListFragment
                val toFrag = FragmentType.DefaultCreditCardFragment
                val nav = NavigationRequest(fromFrag, toFrag, q, false, null)
                listener!!.openDesiredFragment(nav)
            } catch (excep: JSONException) {
                Logger.getInstance().logDebug(TAG, " setCreditCardDefault - Error  ************************ " + excep.message)
            }
        }
        clickLayoute.setOnClickListener(cardClickListener)
        imgArrow.setOnClickListener(cardClickListener)
        cardImage.setOnClickListener(cardClickListener)
        cardNumValue.setOnClickListener(cardClickListener)
        expValue.setOnClickListener(cardClickListener)
    }

    /**
     * Counterpart of hideDefaultPayment. Without a card list the section stays hidden.
     */
    private fun showDefaultPaymentIfAny() {
        if (cardList != null) {
            rootView.outer_payment_default.visibility = View.VISIBLE
        }
    }

    private fun hideDefaultPayment() {
        // INVISIBLE keeps the section's space in the layout, unlike GONE.
        rootView.outer_payment_default.visibility = View.INVISIBLE
    }

    /**
     * Only enables and recolours the labels. The caller sets the submit listener, as
     * updateSubmitButton does.
     */
    private fun enableSubmitButton() {
        addAnotherPaymentLabel.isEnabled = true
        addAnotherPaymentLabel.setTextColor(ColorResolver.getInstance().getColor(R.color.blue1))

        submitLabel.isEnabled = true
        submitLabel.setTextColor(ColorResolver.getInstance().getColor(R.color.blue1))

    }

    private fun disableSubmitButton() {
        addAnotherPaymentLabel.isEnabled = false
        // Removing the listener means a tap does nothing until updateSubmitButton wires submit
        // again.
        submitLabel.setOnClickListener(null)
        addAnotherPaymentLabel.setTextColor(ColorResolver.getInstance().getColor(R.color.gray3))
        submitLabel.setTextColor(ColorResolver.getInstance().getColor(R.color.gray3))
        submitLabel.isEnabled = false
    }

    /**
     * Leaves the labels as resetPromoCodeState does, without touching the input layout.
     */
    private fun showRemovePromoCodeLabel() {
        addPromoCodeLabel.visibility = View.GONE
        removePromoCodeLabel.visibility = View.VISIBLE
        removePromoCodeLabel.setOnClickListener { _ -> cancelPromoCode() }
    }

    companion object {

        private val TAG = ResponsePaymentFragment::class.java.name
    }
}
