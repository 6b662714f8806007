/*
 * Collects a new payment card and billing address, checks them, and sends them with a pending
 * response, its comment, bid amount and attachments as one multipart request. onViewCreated reads
 * the navigation payload, binds the views and fetches the country list. The chosen country arrives
 * through an EventBus CountryData post in onEvent, which takes that country's entry from the
 * address-format asset to show, hide and mark required the billing fields. Submitting runs
 * validateAndSubmit; for the USA it first checks the zip against the state through a lookup call,
 * then calls sendNewPaymentAndResponse. A promo-code section swaps the shown fee for a discounted
 * one from the server.
 */
package app.payment

import org.greenrobot.eventbus.EventBus
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.androidnetworking.error.ANError
import com.google.android.material.textfield.TextInputLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses.CustomizedServerError
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService

import com.androidnetworking.interfaces.JSONObjectRequestListener

import java.math.BigDecimal
import java.util.Locale

import mostafa.ma.saleh.gmail.com.editcredit.EditCredit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.dialog.UpdateDialogHelper
import app.logging.Logger
import app.common.ColorResolver
import app.common.MoneyFormatter
import app.common.LocaleManager
import app.common.CommonUtils
import app.ui.BaseSupplierFragment
import app.payment.ui.ItemListAdapter
import navigation.NavigationRequest
import app.common.ZipErrorType
import questionnaire.data.CountryData
import questionnaire.data.DiscountCodeEvent
import questionnaire.data.StateChangeEvent
import navigation.CreditCardListPayload
import app.common.NavigationFragmentType
import attachment2.FileAttachment

/**
 * Screen for adding a card and billing address and sending it with a response. The visible and
 * required billing fields follow a per-country format from countries_address_regn_format.json.
 */
class AddPaymentFragment : BaseSupplierFragment() {
    /**
     * Reads the arguments the host passed in. onViewCreated takes the CreditCardListPayload from
     * it, and the success path of the upload reuses the same payload when it opens the
     * confirmation screen.
     */
    private val navigationRequest get() = fragmentArgs


    companion object {
        private val TAG: String = AddPaymentFragment::class.java.name
    }

    /**
     * Both are set in onViewCreated. The many rootView!! lookups in the other methods assume it
     * has already run.
     */
    private var rootView: View? = null
    private var fragmentContext: Context? = null

    /**
     * Sent as rfxId in the response body, and used with sourcingOrg in the promo fee request,
     * where it must be non-null.
     */
    private var rfxId: String? = null
    private var comment: String? = null
    /**
     * Copied from the payload and sent, as the bidAmount object, only when rfxType reads as true.
     */
    private var bidAmount: String? = null
    private var currency: String? = null
    /**
     * Read in onViewCreated to decide whether the default checkbox is clickable and whether the
     * cancel and close controls and the add-card frame are shown.
     */
    private var noCreditCardAssigned: Boolean? = null
    /**
     * Existing attachments, each described by fileName, attachmentId and description. Both lists
     * end up in attachmentDetails, and selectedAttachments is also handed to the multipart upload,
     * which requires it to be non-null.
     */
    private var attachmentList: JSONArray? = null
    private var selectedAttachments: List<FileAttachment>? = null
    private var cardHolderNameField: AppCompatEditText? = null
    private var cardNumberField: EditCredit? = null
    private var cvvField: AppCompatEditText? = null
    private var expirationDateField: AppCompatEditText? = null
    private var progressBar: ProgressBar? = null
    private var countryField: AppCompatEditText? = null
    private var defaultCheckBox: CheckBox? = null
    private var stateField: AppCompatEditText? = null
    private var scrollView: ScrollView? = null
    private var address1Field: AppCompatEditText? = null
    private var address2Field: AppCompatEditText? = null
    private var address3Field: AppCompatEditText? = null
    private var address4Field: AppCompatEditText? = null
    private var cityField: AppCompatEditText? = null
    private var municipalityField: AppCompatEditText? = null
    private var zipField: AppCompatEditText? = null
    private var mainWrapper: RelativeLayout? = null

    /**
     * Scroll offset seen by the previous scroll callback, used to measure how far the form moved
     * between callbacks.
     */
    private var lastScrollY: Double = 0.0


    /**
     * Country objects from the directory/countries response, each with name, isoA2Code, isoA3Code
     * and states. The list stays empty until that call succeeds, so the picker gets an empty list
     * before then.
     */
    private var countries: List<JSONObject> = ArrayList()
    /**
     * States of the current country as objects with name and abbreviation. An empty list turns the
     * state field into free text instead of a picker.
     */
    private var states: List<JSONObject>? = ArrayList()

    /**
     * Row last picked in each dialog. It is passed to ItemListAdapter and used to scroll the
     * dialog list, and stateIndex goes back to 0 whenever the country changes.
     */
    private var countryIndex: Int = 0
    private var stateIndex: Int = 0


    private var cardNumberErrorLabel: AppCompatTextView? = null
    private var cardHolderNameErrorLabel: AppCompatTextView? = null
    private var cvvErrorLabel: AppCompatTextView? = null
    private var expirationErrorLabel: AppCompatTextView? = null
    private var countryErrorLabel: AppCompatTextView? = null
    private var stateErrorLabel: AppCompatTextView? = null

    private var address1ErrorLabel: AppCompatTextView? = null
    private var address2ErrorLabel: AppCompatTextView? = null
    private var address3ErrorLabel: AppCompatTextView? = null
    private var address4ErrorLabel: AppCompatTextView? = null
    private var cityErrorLabel: AppCompatTextView? = null
    private var zipErrorLabel: AppCompatTextView? = null
    private var municipalityErrorLabel: AppCompatTextView? = null

    /**
     * Last code applied with the check mark. It is added to the request whenever it is non-null.
     */
    private var promoCode: String? = null
    private var addPromoCodeLabel: AppCompatTextView? = null
    private var removePromoCodeLabel: AppCompatTextView? = null
    /**
     * Holds text that is read as a Boolean with toBoolean, so only "true" in any letter case adds
     * the bid amount to the request.
     */
    private var rfxType: String? = null

    /**
     * countryName is the display name from the last CountryData event and gates the zip and
     * country checks. stateName is the picked or typed state, and while it is null no state key is
     * sent.
     */
    private var countryName: String? = null
    private var stateName: String? = null

    private var responseAmountLabel: AppCompatTextView? = null
    private var currencyCodeLabel: AppCompatTextView? = null

    /**
     * Abbreviation of the chosen state. For the USA it is sent as the state and names the state in
     * the zip lookup path.
     */
    private var stateAbbreviation: String? = null
    /**
     * True when the three-letter country code equals USA, ignoring case. It routes submission
     * through the zip-to-state lookup.
     */
    private var usCountrySelected: Boolean = false

    /**
     * Set by enableBillingFields for each field the country's format lists, and all cleared by
     * resetVisibleFlags, which clearErrorLabels calls at its end. They choose GONE or INVISIBLE
     * for hidden error labels and gate the optional address parts in the request.
     */
    private var address1Visible = false
    private var address2Visible = false
    private var address3Visible = false
    private var address4Visible = false
    private var cityVisible = false
    private var zipVisible = false
    private var municipalityVisible = false
    private var countryVisible = false
    private var stateVisible = false

    /**
     * Set from the format's required values by enableBillingFields after resetRequiredFlags clears
     * them. validateAndSubmit reports an empty field only when its flag is set. Zip and postal
     * code share zipField but keep separate flags so that the message can differ.
     */
    private var address1Required = false
    private var address2Required = false
    private var address3Required = false
    private var address4Required = false
    private var cityRequired = false
    private var provinceRequired = false
    private var countryRequired = false
    private var municipalityRequired = false
    private var stateRequired = false
    private var zipRequired = false
    private var postalCodeRequired = false

    /**
     * Loaded from countries_address_regn_format.json and keyed by two-letter country code. Each
     * value is an array of objects with name and required that lists the billing fields for that
     * country.
     */
    private var addressFormats: JSONObject? = null
    private var submitLabel: AppCompatTextView? = null

    private var address2Layout: TextInputLayout? = null
    private var address3Layout: TextInputLayout? = null
    private var address4Layout: TextInputLayout? = null
    private var cityLayout: TextInputLayout? = null
    private var stateLayout: TextInputLayout? = null
    private var zipLayout: TextInputLayout? = null
    private var municipalityLayout: TextInputLayout? = null

    /**
     * Format array of the country now shown, not a state list. It is null when the asset has no
     * entry for the code.
     */
    private var currentStates: JSONArray? = null

    /**
     * When true, the state field and its dialog are labeled as province.
     * customizeStateProvinceLabel changes it only on a PROVINCE or ZIP_CODE entry, so a format
     * with neither keeps the earlier value.
     */
    private var provinceLabelMode = false
    private var paymentLayout: RelativeLayout? = null
    /**
     * Undiscounted fee and its currency from the payload. They are shown by default and restored
     * by showAmountSummary.
     */
    private var responseFee: String? = null
    private var sourcingOrg: String? = null
    private var responseFeeCurrency: String? = null

    /**
     * Three-letter code taken from isoA3Code through CountryData. It is compared with USA and CAN
     * for the zip rules and sent as isoCountryCode.
     */
    private var isoCountryCode: String? = null

    /**
     * Fee after a promo code. Blank payload text becomes null, and onViewCreated replaces null or
     * exactly "0.00" with responseFee. applyPromoCode overwrites it with the server's formatted
     * amount.
     */
    private var discountedResponseFee: String? = null

    /**
     * Applies a country choice, posted either by loadCountries or by the country picker. Under
     * EventBus's default posting mode it runs on the posting thread before post returns. It first
     * clears the state and zip fields, then stores the state list and the first state's name and
     * abbreviation, or nulls when the list is empty or null. A blank or null country code stops it
     * there. Otherwise it updates the country fields and rebuilds the billing fields from the
     * format for the two-letter code.
     */
    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: CountryData) {

        try {
            Logger.getInstance().logDebug(AddPaymentFragment::class.java, "onEvent(CountryStateChangeEvent event)  **************** ")

            clearStateFields()
            // Back to the first row, so the state dialog checks the new country's first state,
            // which matches the name preselected below.
            stateIndex = 0
                if (event.getStates() != null) {

                    if (event.getStates()!!.size > 0) {
                        states = event.getStates()
                        stateName = event.getStates()!![0].optString("name")
                        stateAbbreviation = event.getStates()!![0].optString("abbreviation")
                    } else {
                        states = event.getStates()
                        stateName = null
                        stateAbbreviation = null
                    }

                } else {
                    states = event.getStates()
                    stateName = null
                    stateAbbreviation = null
                }


                // A missing code ends the handler after the state data is stored, leaving the
                // country text, the flags and the billing fields unchanged.
                if (event.getCountryCode() == null) return

                if (event.getCountryCode()!!.trim { it <= ' ' }.toString().isNotEmpty()) {

                    countryName = event.getCountry()
                    isoCountryCode = event.getCountryCode()
                    // Example: a code of " usa " trims to "usa" and equals USA ignoring case, so
                    // usCountrySelected becomes true.
                    usCountrySelected = event.getCountryCode()!!.trim { it <= ' ' }.toString().equals("USA", true)
                    countryField!!.setText(event.getCountry())


                    if (event.getStates() != null) {

                        if (event.getStates()!!.size > 0) {
                            // Only the field text is set here. stateName keeps the first state's
                            // name assigned earlier in this handler.
                            stateField!!.setText(event.getStates()!![0].optString("name"))
                            stateAbbreviation = event.getStates()!![0].optString("abbreviation")
                        } else {
                            stateName = null
                            stateAbbreviation = null
                        }

                    } else {
                        stateName = null
                        stateAbbreviation = null
                    }


                    // Order matters. hideAddressFields hides every address field, so the fields of
                    // the previous country disappear. clearErrorLabels then resets the visible
                    // flags. enableBillingFields shows and flags again only the fields this format
                    // lists, and after that the labels are adjusted. A code with no format gives
                    // null, which enableBillingFields catches and logs, leaving the fields hidden.
                    currentStates = addressFormats!!.optJSONArray(event.getIso2CountryCode())
                    hideAddressFields()
                    clearErrorLabels()
                    enableBillingFields(currentStates)
                    customizeStateProvinceLabel(currentStates)
                }

        } catch (e: Exception) {
            Logger.getInstance().logDebug(AddPaymentFragment::class.java, "onEvent(CountryStateChangeEvent event)  Exception **************** " + e.localizedMessage)
        }

    }

    @org.greenrobot.eventbus.Subscribe
    fun onEvent(event: StateChangeEvent) {

        try {
            Logger.getInstance().logDebug(AddPaymentFragment::class.java, "onEvent(StateChangeEvent event)  **************** ")
            throw NullPointerException()
        } catch (e: Exception) {
            Logger.getInstance().logDebug(AddPaymentFragment::class.java, "onEvent(StateChangeEvent event)  Exception **************** " + e.localizedMessage)

        }

    }

    /**
     * Hides a label only when it is VISIBLE, stopping its animation first. A null flag or true
     * gives INVISIBLE, which keeps the label's space, while false gives GONE. Example: a visible
     * zip label becomes GONE when zipVisible is false and INVISIBLE when it is true.
     */
    private fun hideErrorLabel(
        erroView: AppCompatTextView, isErrorViewCheck: Boolean?
    ) {
        if (erroView.visibility == View.VISIBLE) {
            CommonUtils.clearErrorAnimation(erroView)
            if (isErrorViewCheck == null) {
                erroView.visibility = View.INVISIBLE
            } else {
                erroView.visibility = if (!isErrorViewCheck) {
                    View.GONE
                } else {
                    View.INVISIBLE
                }
            }
        }
    }

    /**
     * Returns the header to the undiscounted fee. It hides the remove label, shows the add label,
     * writes the currency symbol plus responseFee and the currency, and shows the main section
     * that a zero discounted fee hides.
     */
    private fun showAmountSummary() {
        removePromoCodeLabel!!.visibility = View.GONE
        addPromoCodeLabel!!.visibility = View.VISIBLE
        responseAmountLabel!!.text = CommonUtils.getCurrencySymbol(responseFeeCurrency) + responseFee
        currencyCodeLabel!!.text = responseFeeCurrency
        rootView!!.findViewById<LinearLayout>(R.id.divider_view_payment_Layout).visibility = View.VISIBLE
        showMainSection()
    }

    /**
     * Empties the state and zip fields and restores their STATE and ZIP_CODE hints in gray. A
     * country change therefore starts from the default labels before customizeStateProvinceLabel
     * applies province or postal labels.
     */
    private fun clearStateFields() {
        stateField!!.text!!.clear()
        stateLayout!!.hint = getString(R.string.STATE)
        stateField!!.hint = getString(R.string.STATE)
        zipField!!.text!!.clear()
        zipField!!.hint = getString(R.string.ZIP_CODE)
        zipField!!.setHintTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
        stateField!!.setHintTextColor(ColorResolver.getInstance().getColor(R.color.gray10))

        zipLayout!!.hint = getString(R.string.ZIP_CODE)

    }

    /**
     * Runs every field check and collects failures in error, so all invalid fields are marked at
     * once rather than stopping at the first. Outside the USA it submits straight away when
     * nothing failed; for the USA it submits only from the state lookup callback. Because
     * clearErrorLabels runs first, the visible flags are also reset here.
     */
    private fun validateAndSubmit() {
        clearErrorLabels()

        var error = false

        if (CommonUtils.isFieldEmpty(cardHolderNameField!!)) {
            CommonUtils.showFieldError(cardHolderNameField!!, cardHolderNameErrorLabel!!)
            CommonUtils.animateErrorLabel(cardHolderNameErrorLabel!!, 25)
            error = true
        }

        // A card number fails when it is empty or when the field's own isCardValid is false.
        if (CommonUtils.isCardNumberEmpty(cardNumberField!!) || !cardNumberField!!.isCardValid) {
            cardNumberErrorLabel!!.visibility = View.VISIBLE
            CommonUtils.animateErrorLabel(cardNumberErrorLabel!!, 25)
            error = true
        }

        // The CVV is checked against the card type only when a card number exists, since
        // isValidCvv takes the detected type's name. With no number only emptiness is checked.
        if (CommonUtils.isFieldEmpty(cvvField!!)) {
            CommonUtils.showFieldError(cvvField!!, cvvErrorLabel!!)
            error = true
        } else if (!CommonUtils.isCardNumberEmpty(cardNumberField!!) && !CommonUtils.isValidCvv(
                    cardNumberField!!.getCardType().name, cvvField!!.text!!.toString()
                )
        ) {
            cvvErrorLabel!!.visibility = View.VISIBLE
            error = true
        }

        // Empty text shows the month message. Otherwise the month and year parsed from the text go
        // to validateExpirationDate: ONLY_YEAR_ERROR and ONLY_MONTH_ERROR show their matching
        // message, and any other result passes.
        if (CommonUtils.isFieldEmpty(expirationDateField!!)) {
            expirationErrorLabel!!.text = getString(R.string.MONTH_INVALID)
            CommonUtils.showFieldError(expirationDateField!!, expirationErrorLabel!!)
            CommonUtils.animateErrorLabel(expirationErrorLabel!!, 25)
            error = true
        } else {
            val length = expirationDateField!!.text!!.toString().length
            val errorType =
                if (length < 0 && length <= 2) {
                    ZipErrorType.ONLY_MONTH_ERROR
                } else {
                    CommonUtils.validateExpirationDate(
                        CommonUtils.getExpirationMonth(expirationDateField!!.text!!.toString()),
                        CommonUtils.getExpirationYear(expirationDateField!!.text!!.toString())
                    )
                }

            if (errorType != null) {
                when (errorType) {
                    ZipErrorType.ONLY_YEAR_ERROR -> {
                        expirationErrorLabel!!.text = getString(R.string.YEAR_INVALID)
                        expirationErrorLabel!!.visibility = View.VISIBLE
                        CommonUtils.animateErrorLabel(expirationErrorLabel!!, 25)
                        error = true
                    }

                    ZipErrorType.ONLY_MONTH_ERROR -> {
                        expirationErrorLabel!!.text = getString(R.string.MONTH_INVALID)
                        expirationErrorLabel!!.visibility = View.VISIBLE
                        CommonUtils.animateErrorLabel(expirationErrorLabel!!, 25)
                        error = true
                    }

                    else -> {
                    }
                }
            }
        }

        // Each address part is checked only when the selected format marks it required, so an
        // empty optional or hidden field never blocks submission.
        if (CommonUtils.isFieldEmpty(address1Field!!) && address1Required) {
            CommonUtils.showFieldError(address1Field!!, address1ErrorLabel!!)
            CommonUtils.animateErrorLabel(address1ErrorLabel!!, 25)
            error = true
        }

        if (CommonUtils.isFieldEmpty(address2Field!!) && address2Required) {
            CommonUtils.showFieldError(address2Field!!, address2ErrorLabel!!)
            CommonUtils.animateErrorLabel(address2ErrorLabel!!, 25)
            error = true
        }

        if (CommonUtils.isFieldEmpty(address3Field!!) && address3Required) {
            CommonUtils.showFieldError(address3Field!!, address3ErrorLabel!!)
            CommonUtils.animateErrorLabel(address3ErrorLabel!!, 25)
            error = true
        }

        if (CommonUtils.isFieldEmpty(cityField!!) && cityRequired) {
            CommonUtils.showFieldError(cityField!!, cityErrorLabel!!)
            CommonUtils.animateErrorLabel(cityErrorLabel!!, 25)
            error = true
        }

        // zipField serves both ZIP and postal codes. Example: a format with POSTAL_CODE required
        // shows ENTER_POSTAL_CODE. When both flags are set the postal message wins, because it is
        // checked first.
        if (CommonUtils.isFieldEmpty(zipField!!) && (zipRequired || postalCodeRequired)) {
            if (postalCodeRequired) {
                zipErrorLabel!!.text = getString(R.string.ENTER_POSTAL_CODE)
            } else if (zipRequired) {
                zipErrorLabel!!.text = getString(R.string.ENTER_VALID_ZIP_CODE)
            }
            CommonUtils.showFieldError(zipField!!, zipErrorLabel!!)
            CommonUtils.animateErrorLabel(zipErrorLabel!!, 25)
            error = true
        }

        // Country-specific zip validation
        val selectedCountryName = countryName
        if (selectedCountryName != null && selectedCountryName.trim { it <= ' ' }.isNotEmpty()) {
            if (!CommonUtils.isFieldEmpty(zipField!!)) {
                // Only a non-empty zip is checked here, so an empty optional zip passes. USA codes
                // must pass isValidUsZipCode and CAN codes isValidCanadaPostalCode; other
                // countries get no format check.
                if (isoCountryCode!!.equals("USA", true) &&
                    !CommonUtils.isValidUsZipCode(zipField!!.text!!.toString())
                ) {
                    zipErrorLabel!!.text = getString(R.string.ENTER_VALID_ZIP_CODE)
                    zipErrorLabel!!.visibility = View.VISIBLE
                    CommonUtils.animateErrorLabel(zipErrorLabel!!, 25)
                    error = true
                } else if (isoCountryCode!!.equals("CAN", true)) {
                    if (!CommonUtils.isValidCanadaPostalCode(zipField!!.text!!.toString())) {
                        zipErrorLabel!!.text = getString(R.string.ENTER_VALID_POSTAL_CODE_CANADA_ONLY)
                        zipErrorLabel!!.visibility = View.VISIBLE
                        CommonUtils.animateErrorLabel(zipErrorLabel!!, 25)
                        error = true
                    }
                }
            }
        }

        if (CommonUtils.isFieldEmpty(municipalityField!!) && municipalityRequired) {
            CommonUtils.showFieldError(municipalityField!!, municipalityErrorLabel!!)
            CommonUtils.animateErrorLabel(municipalityErrorLabel!!, 25)
            error = true
        }

        if (CommonUtils.isFieldEmpty(address4Field!!) && address4Required) {
            CommonUtils.showFieldError(address4Field!!, address4ErrorLabel!!)
            CommonUtils.animateErrorLabel(address4ErrorLabel!!, 25)
            error = true
        }

        // A null country name with country required flags the country error. A blank name flags it
        // only when state is required.
        val enteredCountryName = countryName
        if (enteredCountryName != null || !countryRequired) {
            if (enteredCountryName!!.trim { it <= ' ' }.isEmpty() && stateRequired) {
                countryErrorLabel!!.visibility = View.VISIBLE
                CommonUtils.animateErrorLabel(countryErrorLabel!!, 25)
                error = true
            }
        } else {
            countryErrorLabel!!.visibility = View.VISIBLE
            CommonUtils.animateErrorLabel(countryErrorLabel!!, 25)
            error = true
        }

        // A typed or picked value in the field overrides stateName. An empty field leaves the
        // earlier value, so only a null stateName counts as missing.
        if (!CommonUtils.isFieldEmpty(stateField!!)) stateName = stateField!!.text!!.toString()
        if (stateName == null && (stateRequired || provinceRequired)) {
            // When both province and state are required the second setText wins, so the state
            // message is shown.
            if (provinceRequired) stateErrorLabel!!.setText(R.string.ENTER_PROVINCE)
            if (stateRequired) stateErrorLabel!!.setText(R.string.ENTER_STATE)
            stateErrorLabel!!.visibility = View.VISIBLE
            CommonUtils.animateErrorLabel(stateErrorLabel!!, 25)
            error = true
        }

        // For the USA the zip code is checked against the selected state before submitting
        if (usCountrySelected) {
            // With a null abbreviation nothing is sent for the USA, since the submit in the else
            // branch below applies only to other countries.
            if (stateAbbreviation != null) {

                // The lookup runs only when the zip is non-blank and every earlier check passed.
                // Otherwise the method returns below with the error labels left showing.
                if (zipField!!.text!!.toString().trim { it <= ' ' }.isNotEmpty() && !error) {

                    val params = HashMap<String, String>()
                    params["zipCode"] = zipField!!.text!!.toString()
                    zipErrorLabel!!.visibility = View.INVISIBLE

                    // Queries directory/states/ plus the abbreviation, with the zip as a
                    // parameter. A response with a non-null abbreviation counts as a match and
                    // sends the payment. A null abbreviation or any request error shows the
                    // invalid-zip label and dialog.
                    NetworkingService.getInstance()
                        .anNewStackAPIsGET("directory/states/" + stateAbbreviation!!, params,
                            object : JSONObjectRequestListener {
                                override fun onError(error: ANError) {
                                    showInvalidZipError()
                                    Logger
                                        .getInstance()
                                        .logDebug(TAG, " valiateStateAndZip - API Error for USA  ************************ " + error.message)

                                }

                                override fun onResponse(response: JSONObject) {

                                    if (!response.isNull("abbreviation")) {

                                        sendNewPaymentAndResponse()
                                        Logger
                                            .getInstance()
                                            .logDebug(TAG, " validateStateAndZip for USA - Success   ************************ ")
                                    } else {
                                        showInvalidZipError()
                                        Logger
                                            .getInstance()
                                            .logDebug(TAG, " validateStateAndZip - Zip Validation Error  for USA ************************ ")

                                    }
                                }
                            })
                }
                // Returns even when the lookup did not start, so for the USA the only path to
                // sending is the callback above.
                return
            }
        } else if (!error) {
            sendNewPaymentAndResponse()
        }
    }

    /**
     * Bound only when noCreditCardAssigned is true. The tap is passed to the host listener's
     * hideBackIcon.
     */
    private fun bindCancelButton() {

        rootView!!.findViewById<AppCompatImageView>(R.id.cancel_payment_page)
            .setOnClickListener { listener!!.hideBackIcon() }
    }

    /**
     * Shows and enables the promo entry and undoes the 0.25 alpha and the progress overlay left by
     * showPromoProgress, so applyPromoCode's error path calls it to restore the entry. The check
     * mark stores the text in promoCode before the request. The close button calls
     * resetPromoSection and then showAmountSummary, which leaves the add label visible and the
     * full fee shown.
     */
    private fun showPromoCodeField() {
        val promoCodeLayout = rootView!!.findViewById<RelativeLayout>(R.id.promo_code_layout)
        promoCodeLayout.visibility = View.VISIBLE
        promoCodeLayout.alpha = 1.0f

        val promoCodeField = rootView!!.findViewById<EditText>(R.id.promo_code)
        promoCodeField.isEnabled = true

        val checkMark = rootView!!.findViewById<ImageView>(R.id.image_view_check_mark)
        checkMark.isEnabled = true
        checkMark.setColorFilter(ColorResolver.getInstance().getColor(R.color.blue1), PorterDuff.Mode.SRC_ATOP)
        checkMark.setOnClickListener {
            val code = promoCodeField.text.toString()
            promoCode = code
            hideKeyboard()
            applyPromoCode(code)
        }

        val closeButton = rootView!!.findViewById<ImageView>(R.id.image_view_close)
        closeButton.setColorFilter(ColorResolver.getInstance().getColor(R.color.blue1), PorterDuff.Mode.SRC_ATOP)
        closeButton.isEnabled = true
        closeButton.setOnClickListener {
            resetPromoSection()
            showAmountSummary()
        }

        rootView!!.findViewById<LinearLayout>(R.id.divider_view_payment_Layout).visibility = View.VISIBLE
        rootView!!.findViewById<RelativeLayout>(R.id.promo_code_progress_view_layout).visibility = View.GONE
    }

    /**
     * Writes the discounted fee with the payload's currency. onViewCreated uses it when the
     * payload already carries a nonzero discount.
     */
    private fun showDiscountedAmount() {

        responseAmountLabel!!.text = CommonUtils.getCurrencySymbol(responseFeeCurrency) + discountedResponseFee
        currencyCodeLabel!!.text = responseFeeCurrency
    }

    /**
     * Called at the end of clearErrorLabels. enableBillingFields then sets again only the flags
     * for the fields the current format lists.
     */
    private fun resetVisibleFlags() {

        stateVisible = false
        cityVisible = false
        address1Visible = false
        address2Visible = false
        address3Visible = false
        address4Visible = false
        municipalityVisible = false
        zipVisible = false
        countryVisible = false
    }

    /**
     * Cleared before each format is applied, so a required flag from the previous country cannot
     * carry over.
     */
    private fun resetRequiredFlags() {

        provinceRequired = false
        countryRequired = false
        address1Required = false
        address2Required = false
        address3Required = false
        address4Required = false
        municipalityRequired = false
        cityRequired = false
        stateRequired = false
        zipRequired = false
        postalCodeRequired = false
    }

    /**
     * When there are states to choose from, TYPE_NULL stops the keyboard from editing the field
     * and a dialog is shown. When there are none, the field takes plain text and gets focus so a
     * state can be typed.
     */
    private fun openStateSelection() {
        if (states!!.size > 0) {
            stateField!!.inputType = InputType.TYPE_NULL
            openStateDialog(states!!)
        } else {
            stateField!!.inputType = InputType.TYPE_CLASS_TEXT
            stateField!!.requestFocus()
        }
    }

    /**
     * Used by both lookup failures. It marks the zip label and also shows a modal error dialog
     * with the same message.
     */
    private fun showInvalidZipError() {
        zipErrorLabel!!.text = getString(R.string.ENTER_VALID_ZIP_CODE)
        zipErrorLabel!!.visibility = View.VISIBLE
        CommonUtils.animateErrorLabel(zipErrorLabel!!, 25)

        UpdateDialogHelper.getInstance().showMessageBox(
            getString(R.string.ERROR), getString(R.string.ENTER_VALID_ZIP_CODE), true, null
        )
    }

    /**
     * Shows the countries with the row at countryIndex checked. A pick posts CountryData, whose
     * handler runs before post returns and rebuilds the address fields. The lines after the post
     * then set states and the first state again from the same entry and store the row as
     * countryIndex.
     */
    private fun showCountryPicker(countryList: List<JSONObject>) {
        clearErrorLabels()
        val builderSingle = AlertDialog.Builder(fragmentContext!!, R.style.CustomAlertDialog)
        builderSingle.setTitle(getString(R.string.SELECT_COUNTRY))

        val arrayAdapter = ItemListAdapter(
            baseActivity!!, R.layout.select_dialog_with_checkbox, countryList, countryIndex
        )
        arrayAdapter.addAll(countryList)

        builderSingle.setAdapter(arrayAdapter)
        { dialogInterface, which ->
            val selectedName = arrayAdapter.getItem(which)!!.optString("name")
            dialogInterface.dismiss()
            countryField!!.setText(selectedName)
            countryField!!.hint = getString(R.string.COUNTRY)
            countryField!!.requestFocus()
            countryField!!.isFocusable = true

            val selectedCountry = countryList[which]
            EventBus.getDefault().post(
                CountryData(
                    CommonUtils.jsonArrayToList(selectedCountry.optJSONArray("states")),
                    selectedCountry.optString("isoA3Code"),
                    selectedCountry.optString("name"),
                    selectedCountry.optString("isoA2Code")))

            states = CommonUtils.jsonArrayToList(countryList[which].optJSONArray("states"))
            if (states!!.size > 0) {
                stateField!!.setText(states!![0].optString("name"))
                stateAbbreviation = states!![0].optString("abbreviation")
            } else {
                stateField!!.setText(null)
                stateAbbreviation = null
            }
            countryIndex = which
        }

        val alterDialog = builderSingle.create()
        alterDialog.show()

        val listView = alterDialog.listView
        listView.isVerticalScrollBarEnabled = false
            // Rows above index 7 are positioned four rows earlier. Example: countryIndex 12 calls
            // setSelection(8), so the picked row appears four rows below the top of the list; an
            // index of 5 selects row 5.
            if (countryIndex > 7) {

                val newCountryIndex = countryIndex - 4
                listView.setSelection(newCountryIndex)
            } else {
                listView.setSelection(countryIndex)
            }
        }


    /**
     * Follows the same pattern as the country picker, but for the current states. The title and
     * the field's hint follow provinceLabelMode, and a pick stores the name, abbreviation and row
     * that validation and the request use.
     */
    private fun openStateDialog(stateList: List<JSONObject>) {
        val builderSingle = AlertDialog.Builder(fragmentContext!!, R.style.CustomAlertDialog)
        if (!provinceLabelMode) {
            builderSingle.setTitle(getString(R.string.SELECT_STATE))
        } else {
            builderSingle.setTitle(getString(R.string.SELECT_PROVINCE))
        }

        val arrayAdapter = ItemListAdapter(
            baseActivity!!,
            R.layout.select_dialog_with_checkbox,
            stateList,
            stateIndex
        )

        arrayAdapter.addAll(stateList)

        builderSingle.setAdapter(arrayAdapter)
        { dialogInterface, which ->
            val selectedName = arrayAdapter.getItem(which)!!.optString("name")
            dialogInterface.dismiss()
            stateField!!.setText(selectedName)
            stateName = selectedName
            stateAbbreviation = stateList[which].optString("abbreviation")
            if (!provinceLabelMode) {
                stateLayout!!.hint = getString(R.string.STATE)
                stateField!!.hint = getString(R.string.STATE)
                stateField!!.setHintTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
            } else {
                stateField!!.hint = getString(R.string.PROVINCE)
                stateLayout!!.hint = getString(R.string.PROVINCE)
                stateField!!.setHintTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
            }
            stateIndex = which
        }

        val alterDialog = builderSingle.create()
        alterDialog.show()
        val listView = alterDialog.listView
        listView.isVerticalScrollBarEnabled = false
        listView.smoothScrollByOffset(5)
            // Same four-row offset as the country list: stateIndex 9 selects row 5.
            if (stateIndex > 7) {

                val newStateIndex = stateIndex - 4
                listView.setSelection(newStateIndex)
            } else {
                listView.setSelection(stateIndex)
            }
        }

    private fun showMainSection() {
        rootView!!.findViewById<LinearLayout>(R.id.main_section).visibility = View.VISIBLE
    }

    /**
     * The card and first address labels pass null and so become INVISIBLE. Country passes false
     * and becomes GONE, and the other labels follow their visible flag. address1ErrorLabel is
     * handled twice, but the second call finds it already hidden. The flags are reset last because
     * every call above reads them first.
     */
    private fun clearErrorLabels() {
        hideErrorLabel(cardNumberErrorLabel!!, null)
        hideErrorLabel(cardHolderNameErrorLabel!!, null)
        hideErrorLabel(cvvErrorLabel!!, null)
        hideErrorLabel(expirationErrorLabel!!, null)
        hideErrorLabel(address1ErrorLabel!!, null)
        hideErrorLabel(address2ErrorLabel!!, address2Visible)
        hideErrorLabel(address3ErrorLabel!!, address3Visible)
        hideErrorLabel(address4ErrorLabel!!, address4Visible)
        hideErrorLabel(cityErrorLabel!!, cityVisible)
        hideErrorLabel(zipErrorLabel!!, zipVisible)
        hideErrorLabel(stateErrorLabel!!, stateVisible)
        hideErrorLabel(municipalityErrorLabel!!, municipalityVisible)
        hideErrorLabel(address1ErrorLabel!!, address1Visible)
        hideErrorLabel(countryErrorLabel!!, false)
        resetVisibleFlags()
    }

    /**
     * Applies one visibility to a field and to its TextInputLayout when there is one; address1 is
     * passed without a layout. A shown field's error label is INVISIBLE, so it keeps room for a
     * later error, and a hidden field's label is GONE.
     */
    private fun setFieldVisibility(
        editText: AppCompatEditText, layout: TextInputLayout?, errorLabel: AppCompatTextView?, visibility: Int
    ) {
        editText.visibility = visibility
        layout?.visibility = visibility
        if (visibility == View.VISIBLE) {
            errorLabel!!.visibility = View.INVISIBLE
        } else {
            errorLabel!!.visibility = View.GONE
        }
    }

    /**
     * Only inflates the layout; all view binding waits for onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.payment_main, container, false)
    }

    /**
     * Unregisters here and not in onPause, so CountryData events still arrive while the fragment
     * is paused. Registration happens in onViewCreated and again in onResume, each behind an
     * isRegistered check.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Reports which fee is on screen. isDivider is true when the remove-promo label is visible,
     * which means the discounted fee is shown, and the event carries that value with the currency
     * text currently displayed.
     */
    override fun onPause() {
        super.onPause()
        listener!!.hideCloseButton()

        val isDivider = removePromoCodeLabel!!.visibility == View.VISIBLE
        val valueDisplayed = if (isDivider) discountedResponseFee else responseFee
        val currencyUsed = currencyCodeLabel!!.text.toString()
        EventBus.getDefault().post(DiscountCodeEvent(valueDisplayed, currencyUsed, isDivider))

    }

    override fun onResume() {
        super.onResume()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * Registers for events before loadCountries, because that call's response posts CountryData to
     * this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }



        rootView = view
        fragmentContext = view.context

        // Only a CreditCardListPayload fills these fields. Without one, rfxId, the fees and
        // noCreditCardAssigned stay null.
        if (navigationRequest != null) {
            val request = navigationRequest
            val payload = request!!.payload
            if (payload != null && payload is CreditCardListPayload) {

                val addCreditCardPayload: CreditCardListPayload = payload
                val data = addCreditCardPayload.data
                attachmentList = data!!.optJSONArray("attachList")
                selectedAttachments = addCreditCardPayload.attachments
                rfxId = data.optString("rfxId")
                comment = data.optString("comment")
                bidAmount = data.optString("bidAmount")
                currency = data.optString("currency")
                noCreditCardAssigned = data.optBoolean("noCreditCardAssigned")
                sourcingOrg = data.optString("sourcingOrg")
                rfxType = data.optString("rfxType")

                responseFeeCurrency = data.optString("responseFeeCurrency")
                responseFee = data.optString("responseFee")

                // optString returns an empty string for a missing key, so blank text is turned
                // into null here for the check at the end of this method.
                discountedResponseFee = data.optString("discountedResponseFeeAmount")
                val discountedFeeValue = discountedResponseFee
                if (discountedFeeValue != null) {
                    if (discountedFeeValue.trim { it <= ' ' }.isEmpty()) {
                        discountedResponseFee = null
                    }
                }
            }
        }

        paymentLayout = rootView!!.findViewById(R.id.payment_layout)

        // Read before any billing field is shown, since every format lookup below and in onEvent
        // dereferences it.
        addressFormats = CommonUtils.loadJsonFromAssets("countries_address_regn_format.json")

        provinceLabelMode = false

        responseAmountLabel = rootView!!.findViewById(R.id.response_amount_label)
        currencyCodeLabel = rootView!!.findViewById(R.id.response_amount_label_currencycode)
        // The header starts with the full fee. The end of this method may replace it with a
        // discounted one.
        responseAmountLabel!!.text = CommonUtils.getCurrencySymbol(responseFeeCurrency) + responseFee
        currencyCodeLabel!!.text = responseFeeCurrency

        progressBar = rootView!!.findViewById(R.id.add_progress_view)
        cardNumberField = rootView!!.findViewById(R.id.card_holder_number)
        cardNumberErrorLabel = rootView!!.findViewById(R.id.card_holder_number_error_label)
        cardHolderNameField = rootView!!.findViewById(R.id.card_holder_name)
        cardHolderNameErrorLabel = rootView!!.findViewById(R.id.card_holder_name_error_label)
        cvvField = rootView!!.findViewById(R.id.card_holder_sec_code)
        cvvErrorLabel = rootView!!.findViewById(R.id.cvv_code_error_label)
        expirationDateField = rootView!!.findViewById(R.id.card_expiration_date)
        expirationErrorLabel = rootView!!.findViewById(R.id.expiration_date_error_label)
        countryField = rootView!!.findViewById(R.id.card_holder_country)
        countryErrorLabel = rootView!!.findViewById(R.id.card_holder_country_error_label)
        stateField = rootView!!.findViewById(R.id.card_holder_state)
        stateErrorLabel = rootView!!.findViewById(R.id.card_holder_state_error_label)
        address1Field = rootView!!.findViewById(R.id.card_holder_address1)
        address1ErrorLabel = rootView!!.findViewById(R.id.card_holder_address1_error_label)
        address2Field = rootView!!.findViewById(R.id.card_holder_address2)
        address2ErrorLabel = rootView!!.findViewById(R.id.card_holder_address2_error_label)
        address3Field = rootView!!.findViewById(R.id.card_holder_address3)
        address3ErrorLabel = rootView!!.findViewById(R.id.card_holder_address3_error_label)
        address4Field = rootView!!.findViewById(R.id.card_holder_address4)
        address4ErrorLabel = rootView!!.findViewById(R.id.card_holder_address4_error_label)
        municipalityField = rootView!!.findViewById(R.id.card_holder_municipality)
        municipalityErrorLabel = rootView!!.findViewById(R.id.card_holder_municipality_error_label)
        zipField = rootView!!.findViewById(R.id.card_holder_zip)
        zipErrorLabel = rootView!!.findViewById(R.id.card_holder_zip_error_label)
        cityField = rootView!!.findViewById(R.id.card_holder_city)
        cityErrorLabel = rootView!!.findViewById(R.id.card_holder_city_error_label)
        defaultCheckBox = rootView!!.findViewById(R.id.credit_card_default_check_box)
        address4Layout = rootView!!.findViewById(R.id.card_holder_address4_layout)
        address3Layout = rootView!!.findViewById(R.id.card_holder_address3_layout)
        address2Layout = rootView!!.findViewById(R.id.card_holder_address2_layout)
        cityLayout = rootView!!.findViewById(R.id.card_holder_city_layout)
        zipLayout = rootView!!.findViewById(R.id.card_holder_zip_layout)
        municipalityLayout = rootView!!.findViewById(R.id.card_holder_municipality_layout)
        stateLayout = rootView!!.findViewById(R.id.card_holder_state_layout)
        scrollView = rootView!!.findViewById(R.id.add_payment_scroll_view)
        mainWrapper = rootView!!.findViewById(R.id.payment_main_wrapper)

        // Selection and country state are reset for a fresh view before the countries arrive.
        stateIndex = 0
        countryIndex = 0

        usCountrySelected = false
        countryName = null
        stateName = null
        stateAbbreviation = null
        isoCountryCode = null

        // Runs asynchronously: the first CountryData, and with it the country's billing fields,
        // arrives later. Until then the US format applied further down is shown.
        loadCountries()


        // TYPE_NULL keeps the keyboard from editing the country, so it can only be chosen from the
        // picker.
        countryField!!.isClickable = true
        countryField!!.inputType = InputType.TYPE_NULL
        countryField!!.setOnClickListener {

            showCountryPicker(countries)

        }


        // Hides the keyboard when the form moves more than 5 px between callbacks in either
        // direction. Example: a move from 100 to 94 gives 6 and hides it, while 100 to 103 gives 3
        // and leaves it open.
        scrollView!!.viewTreeObserver.addOnScrollChangedListener {

            val scrollY = scrollView!!.scrollY.toDouble()
            var difference = scrollY - lastScrollY
            Logger.getInstance().logDebug(AddPaymentFragment::class.java, "getScrollY > lastScrollPositionY **************** $difference")
            if (scrollY < lastScrollY) {
                difference = lastScrollY - scrollY
                Logger.getInstance().logDebug(AddPaymentFragment::class.java, "getScrollY < lastScrollPositionY **************** $difference")
            }

            if (difference > 5.0) {
                hideKeyboard()
                Logger.getInstance().logDebug(AddPaymentFragment::class.java, "addPaymentScrollView difference - keyboard closed **************** $difference")
            }

            lastScrollY = scrollY
        }

        // Returning true consumes every touch, so the field's default focus and cursor handling
        // does not run; only ACTION_UP opens the picker. filterTouchesWhenObscured then drops
        // touches that arrive while another window covers the view.
        countryField!!.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                showCountryPicker(countries)
            }
            true
        }
        countryField!!.filterTouchesWhenObscured = true

        stateField!!.isClickable = true
        stateField!!.setOnClickListener {

            openStateSelection()
        }

        // Uses the same consuming touch pattern as the country field. On release it opens the
        // state picker or free-text entry, focuses the field and clears its hint.
        stateField!!.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_UP == event.action) {
                openStateSelection()
                if (event.action == MotionEvent.ACTION_UP) {

                    (stateField!!).requestFocus()
                    stateField!!.hint = null
                }
            }
            true
        }
        stateField!!.filterTouchesWhenObscured = true

        submitLabel = rootView!!.findViewById(R.id.payment_submit_label)
        // Submit starts enabled. applyPromoCode disables it while the fee request runs.
        enableSubmit()
        listener!!.resetToolbar()
        listener!!.setToolbarTitle(getString(R.string.PAYMENT), NavigationFragmentType.AddCreditCardFragment)
        listener!!.hideCloseButton()
        listener!!.hideRightIcons()
        listener!!.resetToolbar()
        listener!!.hideBottomNavigation()
        listener!!.setFragmentCallback(this)

        addPromoCodeLabel = rootView!!.findViewById(R.id.add_promo_code_label)
        removePromoCodeLabel = rootView!!.findViewById(R.id.remove_promo_code_label)

        // Opening the promo entry hides the add label. resetPromoSection or showAmountSummary
        // later decide which promo label shows.
        addPromoCodeLabel!!.setOnClickListener {
            showPromoCodeField()
            rootView!!.findViewById<TextView>(R.id.add_promo_code_label).visibility = View.GONE
        }

        // When no card is on file, the default checkbox can be toggled and the cancel and close
        // controls plus the add-card frame are shown. Otherwise the checkbox cannot be toggled and
        // that frame is hidden.
        if (noCreditCardAssigned!!) {
            defaultCheckBox!!.isClickable = true
            bindCancelButton()
            listener!!.showCloseButton()
            rootView!!.findViewById<FrameLayout>(R.id.add_credit_card_fragment_layout).visibility = View.VISIBLE
        } else {
            listener!!.hideCloseButton()
            rootView!!.findViewById<FrameLayout>(R.id.add_credit_card_fragment_layout).visibility = View.GONE
            defaultCheckBox!!.isClickable = false
        }
        // Applies the US format as the starting layout. The locale country that loadCountries
        // selects later replaces it.
        currentStates = addressFormats!!.optJSONArray("US")
        enableBillingFields(currentStates)
        cardHolderNameField!!.requestFocus()
        // Consumes every touch. On release it focuses the field and clears its hint, and on every
        // event it asks the input method to show the keyboard.
        zipField!!.setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_UP) {
                zipField!!.requestFocus()
                zipField!!.hint = null
            }
            (baseActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(zipField,
                InputMethodManager.SHOW_IMPLICIT)
            true
        }
        zipField!!.filterTouchesWhenObscured = true

        // Appends the month/year separator once two characters have been typed
        expirationDateField!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // before == 0 means characters were inserted, so deleting never adds the slash again.
            // Example: typing 0 then 1 gives "01" and then "01/", and the nested call for the
            // appended slash sees length 3 and does nothing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                val length = s.toString().length

                if (before == 0) {
                    if (length == 2) {

                        expirationDateField!!.append("/")

                    }
                }
            }
        })

        // A null value or exactly "0.00" means no discount, so discountedResponseFee takes the
        // full fee. Any other value is shown, and the promo section switches to the remove label.
        if (discountedResponseFee == null) {
            discountedResponseFee = responseFee
        } else if (discountedResponseFee == "0.00") {
            discountedResponseFee = responseFee
        } else {

            showDiscountedAmount()
            resetPromoSection()
        }
    }

    /**
     * Fetches the country list and posts the preselected country as CountryData. The preselection
     * is the first entry whose isoA2Code matches the LocaleManager country ignoring case, and
     * countryIndex is set to its row. With no match the first country is used and countryIndex
     * stays as it was. Errors are only logged, leaving countries empty.
     */
    fun loadCountries() {
        NetworkingService.getInstance().anNewStackAPIsGET("directory/countries", null,
            object : JSONObjectRequestListener {
                override fun onError(error: ANError) {
                    Logger.getInstance().logDebug(TAG, " getCountryAndStateData() - Error   ************************ " + error.message)
                }

                override fun onResponse(response: JSONObject) {

                    countries =
                        CommonUtils.jsonArrayToList(response.optJSONArray("countries"))
                    var countryToShow: JSONObject? = null

                    for (i in 0 until countries.size) {
                        val item = countries[i]
                        if (item.optString("isoA2Code").equals(
                                LocaleManager.getInstance().country, true)) {
                            countryToShow = countries[i]
                            countryIndex = i
                            stateIndex = 0
                            break
                        }
                    }

                    if (countryToShow == null) {
                        countryToShow = countries[0]
                    }

                    EventBus.getDefault().post(
                        CountryData(
                            CommonUtils.jsonArrayToList(countryToShow.optJSONArray("states")),
                            countryToShow.optString("isoA3Code"),
                            countryToShow.optString("name"),
                            countryToShow.optString("isoA2Code")))

                    Logger.getInstance().logDebug(TAG, " getCountryAndStateData() - Success   ************************ ")
                }
            })
    }

    /**
     * Asks the actual-fee endpoint for the fee after a code, using rfxId and sourcingOrg from the
     * payload; both must be non-null. Submit stays disabled and the promo entry dimmed until
     * either callback enables submit again.
     */
    private fun applyPromoCode(code: String) {

        disableSubmit()
        showPromoProgress()

        val params = HashMap<String, String>()
        params["rfxEvent.rfxId"] = rfxId!!
        params["rfxEvent.sourcingOrg"] = sourcingOrg!!
        params["promoCode"] = code

        NetworkingService.getInstance()
            .anNewStackAPIsGET("discovery/rfx/events/responses/actual-fee",
                params,
                object : JSONObjectRequestListener {
                    override fun onError(error: ANError) {
                        enableSubmit()
                        showPromoCodeField()
                        Logger.getInstance().logDebug(TAG, " callActualFeeToRespond() - Error   ************************ " + error.message)


                        // Only a 400 body is shown to the user, read as CustomizedServerError. A
                        // 500 and other codes are only logged.
                        if (error.errorCode == 400) {
                            val errobj = com.google.gson.Gson().fromJson(
                                    error.errorBody, CustomizedServerError::class.java)
                            UpdateDialogHelper.getInstance().showMessageBox(
                                    getString(R.string.ERROR), errobj.additionalInfo!!.errorMessage!!, true, null)
                        } else if (error.errorCode == 500) {

                            Logger.getInstance().logDebug(TAG, " callActualFeeToRespond() - Internal Server Error   ************************ ")

                        }
                    }

                    override fun onResponse(response: JSONObject) {

                        Logger.getInstance().logDebug(TAG, " callActualFeeToRespond() - Success   ************************ ")

                        // The amount text is parsed as BigDecimal and reformatted. This same
                        // string is what the header shows and what onPause later reports.
                        discountedResponseFee = MoneyFormatter.formatAmount(BigDecimal(response.optString("amount")))
                        val currencyCode = response.optString("currency")
                        responseAmountLabel!!.text = CommonUtils.getCurrencySymbol(currencyCode) + discountedResponseFee
                        currencyCodeLabel!!.text = currencyCode

                        resetPromoSection()
                        if (discountedResponseFee!!.replace(",", ".").replace(" ", "").toDouble() == 0.0) {
                            hideMainSection()
                        }

                        enableSubmit()

                    }
                })
    }

    /**
     * Builds one JSON body holding the card under creditCardDetail.newCardDetail with its
     * billingAddress, the CVV beside it, the response fields and attachmentDetails. It then
     * uploads the body as multipart together with selectedAttachments. Success opens the
     * confirmation screen with the original payload, and failure shows a dialog.
     */
    private fun sendNewPaymentAndResponse() {
        val requestContainer = JSONObject()
        val creditCardObj = JSONObject()
        val newCard = JSONObject()
        val billingAddress = JSONObject()
        val bidAmountObj = JSONObject()

        try {
            newCard.put("cardholderName", cardHolderNameField!!.text!!.toString())
            newCard.put("cardNumber", cardNumberField!!.text.toString())
            // Month and year come from the same parsers validateAndSubmit used and are sent as
            // strings. isDefault is sent as the text "true" or "false".
            newCard.put("expirationMonth", CommonUtils.getExpirationMonth(expirationDateField!!.text!!.toString()).toString())
            newCard.put("expirationYear", CommonUtils.getExpirationYear(expirationDateField!!.text!!.toString()).toString())
            newCard.put("isDefault", defaultCheckBox!!.isChecked.toString())

            // The card type is the detected type's enum name. AMERICAN_EXPRESS is renamed AMEX,
            // and other names are sent upper-cased.
            if (cardNumberField!!.getCardType().name == "AMERICAN_EXPRESS"){
                newCard.put("cardType", "AMEX")
            }
            else{
                newCard.put("cardType", cardNumberField!!.getCardType().name.uppercase(Locale.getDefault()))
            }

            // street1 is always sent, even when empty. The other street parts and the municipality
            // need non-blank text and their visible flag, while the city needs only non-blank
            // text.
            billingAddress.put("street1", address1Field!!.text!!.toString())

            if (address2Field!!.text!!.toString().trim { it <= ' ' }.isNotEmpty() && address2Visible) {
                billingAddress.put("street2", address2Field!!.text!!.toString())
            }
            if (address3Field!!.text!!.toString().trim { it <= ' ' }.isNotEmpty() && address3Visible) {
                billingAddress.put("street3", address3Field!!.text!!.toString())
            }
            if (address4Field!!.text!!.toString().trim { it <= ' ' }.isNotEmpty() && address4Visible) {
                billingAddress.put("street4", address4Field!!.text!!.toString())
            }

            if (municipalityField!!.text!!.toString().trim { it <= ' ' }.isNotEmpty() && municipalityVisible) {
                billingAddress.put("municipality", municipalityField!!.text!!.toString())
            }

            if (cityField!!.text!!.toString().trim { it <= ' ' }.isNotEmpty()) {
                billingAddress.put("city", cityField!!.text!!.toString())
            }

            // For the USA the state abbreviation is sent, and elsewhere the state name. With a
            // null stateName no state key is written.
            if (stateName != null) {
                if (isoCountryCode!!.equals("USA", true)) {
                    billingAddress.put("state", stateAbbreviation)
                } else {
                    billingAddress.put("state", stateName)
                }
            }

            billingAddress.put("postalCode", zipField!!.text!!.toString())
            billingAddress.put("isoCountryCode", isoCountryCode)

            newCard.put("billingAddress", billingAddress)
            creditCardObj.put("cvv", cvvField!!.text!!.toString())
            creditCardObj.put("newCardDetail", newCard)

            requestContainer.putOpt("creditCardDetail", creditCardObj)

            bidAmountObj.put("amount", bidAmount)
            bidAmountObj.put("currency", currency)

            // String.toBoolean gives true only for "true" ignoring case, so any other rfxType
            // leaves bidAmount out.
            if (rfxType!!.toBoolean()) {
                requestContainer.putOpt("bidAmount", bidAmountObj)
            }

            requestContainer.putOpt("rfxId", rfxId)
            if (promoCode != null) {
                requestContainer.putOpt("promoCode", promoCode)
            }

            requestContainer.putOpt("sourcingOrg", sourcingOrg)
            requestContainer.putOpt("content", comment)
            requestContainer.putOpt("responseMode", "CREATE")
            requestContainer.putOpt("isResponseFeeRequired", true)

        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, " sendNewPaymentAndResponse() - new card details JSON creation - Error  ************************ " + e.message)
        }

        // This clearErrorLabels call also resets the visible flags, after the street parts have
        // already been read.
        clearErrorLabels()
        // New files are listed first with an empty attachmentId, followed by the payload's
        // existing attachments copied field by field. An entry that fails is logged and skipped,
        // and the rest are still sent.
        val encloseAttachments = JSONArray()
        if (selectedAttachments != null) {
            for (fileAttachment in selectedAttachments!!) {
                try {
                    val attObj = JSONObject()
                    val file = fileAttachment.file!!
                    attObj.put("fileName", file.name)
                    attObj.put("attachmentId", "")
                    attObj.put("description", "test")
                    encloseAttachments.put(attObj)
                } catch (e: Exception) {
                    Logger.getInstance().logDebug(TAG,
                        " addFiles - New ones : sendNewPaymentAndResponse() - Error  ************************ " + e.message
                    )
                }
            }
        }
        if (attachmentList != null) {
            for (t in 0 until attachmentList!!.length()) {
                try {
                    val attachment = attachmentList!!.getJSONObject(t)
                    val attObj = JSONObject()
                    attObj.put("fileName", attachment.optString("fileName"))
                    attObj.put("attachmentId", attachment.optString("attachmentId"))
                    attObj.put("description", attachment.optString("description"))
                    encloseAttachments.put(attObj)
                } catch (e: JSONException) {

                    Logger.getInstance().logDebug(TAG,
                        " addFiles - Existing and via recent attachments flow : sendNewPaymentAndResponse() - Error  ************************ " + e.message
                    )
                }

            }
        }
        try {
            requestContainer.putOpt("attachmentDetails", encloseAttachments)
        } catch (e: JSONException) {

            Logger.getInstance().logDebug(TAG, " attachmentDetails : sendNewPaymentAndResponse() - Error  ************************ " + e.message)
        }

        // The call needs non-null selectedAttachments, baseActivity and progressBar. The progress
        // bar is passed to the upload call along with the body.
        NetworkingService.getInstance()
                .anNewStackAPIsUploadFileHttpStrictlyUseOnlyForLeadsPaymentFlow("discovery/rfx/events/responses",
                        requestContainer, selectedAttachments!!,
                        baseActivity!!, progressBar!!,
                        true, object : JSONObjectRequestListener {
                    override fun onError(error: ANError) {
                        Logger.getInstance().logDebug(javaClass, "sendNewPaymentAndResponse - Failure sending in MultiPart  **************** " + error.errorBody)
                        // Shows the server's errorMessage from CustomizedServerError, or the
                        // body itself when it is the app's own message for a missing reply.
                        val errobj = runCatching { com.google.gson.Gson().fromJson(
                                error.errorBody, CustomizedServerError::class.java) }.getOrNull()
                        UpdateDialogHelper.getInstance().showMessageBox(
                                getString(R.string.ERROR), errobj?.additionalInfo?.errorMessage ?: error.errorBody, true, null)
                    }

                    // Opens the confirmation screen with this fragment as the origin and the same
                    // payload, so that screen gets the data this one received.
                    override fun onResponse(response: JSONObject) {
                        Logger.getInstance().logDebug(javaClass, "sendNewPaymentAndResponse - Success sending in MultiPart  **************** ")
                        val payAndResponseFragment = NavigationFragmentType.PayAndResponseConfirmationFragment
                        val request = NavigationRequest(payAndResponseFragment, NavigationFragmentType.AddCreditCardFragment,
                                navigationRequest!!.payload, false, null)
                        listener!!.openDesiredFragment(request)

                    }
                })
    }

    /**
     * Walks the format array for label keys. PROVINCE relabels and clears the state field and
     * turns provinceLabelMode on. POSTAL_CODE relabels and clears the zip field, and ZIP_CODE
     * restores the zip label and turns the mode off. Entries are taken in order, so a later
     * ZIP_CODE overrides the mode set by an earlier PROVINCE.
     */
    private fun customizeStateProvinceLabel(stateFormat: JSONArray?) {
        if (stateFormat != null) {
            try {
                val length = stateFormat.length()
                for (i in 0 until length) {

                    val item = stateFormat.getJSONObject(i)

                    if (item.optString("name") == "PROVINCE") {
                        stateField!!.text!!.clear()
                        stateField!!.hint = null
                        stateLayout!!.hint = getString(R.string.PROVINCE)
                        stateField!!.hint = getString(R.string.PROVINCE)
                        stateField!!.setHintTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
                        provinceLabelMode = true
                    }

                    if (item.optString("name") == "POSTAL_CODE") {
                        zipField!!.text!!.clear()
                        zipField!!.hint = getString(R.string.POSTAL_CODE)
                        zipField!!.setHintTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
                        zipLayout!!.hint = getString(R.string.POSTAL_CODE)
                    } else if (item.optString("name") == "ZIP_CODE") {
                        zipField!!.text!!.clear()
                        stateField!!.hint = null
                        zipField!!.hint = getString(R.string.ZIP_CODE)
                        zipField!!.setHintTextColor(ColorResolver.getInstance().getColor(R.color.gray10))
                        zipLayout!!.hint = getString(R.string.ZIP_CODE)
                        provinceLabelMode = false
                    }
                }
            } catch (e: Exception) {
                Logger.getInstance().logDebug(AddPaymentFragment::class.java, "customizeStateProviceLabel()  Exception **************** " + e.localizedMessage)
            }
        }
    }

    /**
     * Hides every address field and its label without touching the flags; enableBillingFields
     * shows again the ones the next format lists. The country field is not among them.
     */
    private fun hideAddressFields() {
        setFieldVisibility(address1Field!!, null, address1ErrorLabel, View.GONE)
        setFieldVisibility(address2Field!!, address2Layout, address2ErrorLabel, View.GONE)
        setFieldVisibility(address3Field!!, address3Layout, address3ErrorLabel, View.GONE)
        setFieldVisibility(address4Field!!, address4Layout, address4ErrorLabel, View.GONE)
        setFieldVisibility(stateField!!, stateLayout, stateErrorLabel, View.GONE)
        setFieldVisibility(cityField!!, cityLayout, cityErrorLabel, View.GONE)
        setFieldVisibility(zipField!!, zipLayout, zipErrorLabel, View.GONE)
        setFieldVisibility(municipalityField!!, municipalityLayout, municipalityErrorLabel, View.GONE)
    }

    /**
     * Shows the progress overlay above the promo entry and dims the entry to 0.25 alpha.
     * showPromoCodeField and resetPromoSection hide the overlay again.
     */
    private fun showPromoProgress() {
        val progressLayout = rootView!!.findViewById<RelativeLayout>(R.id.promo_code_progress_view_layout)
        progressLayout.visibility = View.VISIBLE
        progressLayout.bringToFront()
        progressLayout.isEnabled = false
        rootView!!.findViewById<RelativeLayout>(R.id.promo_code_layout).alpha = 0.25f
    }

        /**
         * Removing the click listener, and not only clearing isEnabled, is what stops taps from
         * reaching validateAndSubmit. enableSubmit puts the listener back.
         */
        private fun disableSubmit() {

        submitLabel!!.isEnabled = false
        submitLabel!!.setTextColor(ColorResolver.getInstance().getColor(R.color.gray3))
        submitLabel!!.setOnClickListener(null)
    }

    /**
     * Shows and flags the fields for one format array. Each entry's name picks the field: STATE
     * and PROVINCE share stateField, ZIP_CODE and POSTAL_CODE share zipField, and COUNTRY only
     * sets countryRequired. Unknown names are ignored. A null array throws inside the try and is
     * only logged, leaving every required flag false.
     */
    private fun enableBillingFields(currentStates: JSONArray?) {

        //Below line is to clear the previously occurred error labels on selecting different country
        clearErrorLabels()
        //Completely reset Required flags as they are refreshed based on the selected country
        resetRequiredFlags()

        try {

            val length = currentStates!!.length()

            for (i in 0 until length) {

                val item = currentStates.getJSONObject(i)
                val fieldName = item.optString("name")
                val fieldRequired = item.optBoolean("required")

                when (fieldName) {
                    "COUNTRY" -> countryRequired = fieldRequired

                    "STREET1" -> {

                        setFieldVisibility(address1Field!!, null, address1ErrorLabel, View.VISIBLE)
                        address1Visible = true
                        address1Required = fieldRequired
                    }

                    "STREET2" -> {
                        setFieldVisibility(address2Field!!, address2Layout, address2ErrorLabel, View.VISIBLE)
                        address2Visible = true
                        address2Required = fieldRequired
                    }

                    "STREET3" -> {
                        setFieldVisibility(address3Field!!, address3Layout, address3ErrorLabel, View.VISIBLE)
                        address3Visible = true
                        address3Required = fieldRequired
                    }

                    "STREET4" -> {
                        setFieldVisibility(address4Field!!, address4Layout, address4ErrorLabel, View.VISIBLE)
                        address4Visible = true
                        address4Required = fieldRequired
                    }

                    "CITY" -> {
                        setFieldVisibility(cityField!!, cityLayout, cityErrorLabel, View.VISIBLE)
                        cityVisible = true
                        cityRequired = fieldRequired
                    }

                    "STATE" -> {
                        setFieldVisibility(stateField!!, stateLayout, stateErrorLabel, View.VISIBLE)
                        stateVisible = true
                        stateRequired = fieldRequired
                    }

                    "PROVINCE" -> {
                        setFieldVisibility(stateField!!, stateLayout, stateErrorLabel, View.VISIBLE)
                        stateVisible = true
                        provinceRequired = fieldRequired
                    }

                    "ZIP_CODE" -> {
                        setFieldVisibility(zipField!!, zipLayout, zipErrorLabel, View.VISIBLE)
                        zipVisible = true
                        zipRequired = fieldRequired
                    }

                    "POSTAL_CODE" -> {
                        setFieldVisibility(zipField!!, zipLayout, zipErrorLabel, View.VISIBLE)
                        zipVisible = true
                        postalCodeRequired = fieldRequired
                    }

                    "MUNICIPALITY" -> {
                        setFieldVisibility(municipalityField!!, municipalityLayout, municipalityErrorLabel, View.VISIBLE)
                        municipalityVisible = true
                        municipalityRequired = fieldRequired
                    }
                }
            }

            paymentLayout!!.invalidate()

        } catch (e: Exception) {
            Logger.getInstance().logDebug(AddPaymentFragment::class.java, "enableBillingFieldsAsPerAttributesAndMarkRequiredForAPI()  Exception **************** " + e.localizedMessage)
        }

    }

    /**
     * Restores the blue color and the tap handler that runs validateAndSubmit.
     */
    private fun enableSubmit() {
        submitLabel!!.isEnabled = true
        submitLabel!!.setTextColor(ColorResolver.getInstance().getColor(R.color.blue1))
        submitLabel!!.setOnClickListener { validateAndSubmit() }
    }

    /**
     * Uses whichever view in the activity holds focus. With no focused view nothing happens.
     */
    private fun hideKeyboard() {
        val view = baseActivity!!.currentFocus
        if (view != null) {
            CommonUtils.hideSoftKeyboard(view, baseActivity!!)
        }
    }

    /**
     * INVISIBLE keeps the section's space. It is used when a promo code brings the fee to zero,
     * and showMainSection in showAmountSummary undoes it.
     */
    private fun hideMainSection() {
        rootView!!.findViewById<LinearLayout>(R.id.main_section).visibility = View.INVISIBLE
    }

    /**
     * Ends promo entry. It hides the entry and the overlay and shows the remove label, whose tap
     * returns to the undiscounted summary through showAmountSummary.
     */
    private fun resetPromoSection() {
        rootView!!.findViewById<RelativeLayout>(R.id.promo_code_layout).visibility = View.GONE
        rootView!!.findViewById<RelativeLayout>(R.id.promo_code_progress_view_layout).visibility = View.GONE

        addPromoCodeLabel!!.visibility = View.GONE
        removePromoCodeLabel!!.visibility = View.VISIBLE
        removePromoCodeLabel!!.setOnClickListener { showAmountSummary() }
    }
}
