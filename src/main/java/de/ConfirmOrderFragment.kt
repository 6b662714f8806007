/*
 * Shows a form for confirming an order, with estimated ship and delivery (or completion) dates, a
 * confirmation number and a comment, and posts them as a "confirm" action. onViewCreated reads the
 * order JSON from the fragment arguments into orderDetail, which decides which rows are visible,
 * which hints carry a " *" required mark, and whether the ship date applies at all
 * (serviceItemPo). Clicking a date field opens a DatePickerDialog, and its callback writes the
 * picked day into shipCalendar or deliveryCalendar. onSubmitClick checks the required dates, reads
 * those calendars as epoch milliseconds and hands everything to submitConfirmation. On success the
 * fragment asks its listener to go back.
 */
package de

import android.app.DatePickerDialog
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import app.dialog.UpdateDialogHelper
import com.google.gson.Gson
import com.androidnetworking.error.ANError
import types.PoStatus
import com.androidnetworking.interfaces.JSONObjectRequestListener
import screens.FragmentType
import app.ui.BaseSupplierFragment
import app.common.DateFormatter
import navigation.JsonContainer
import app.logging.Logger
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/**
 * "Confirmed Order" form will be provided to fill.
 *
 * @property shipCalendar expected Shipping Calendar
 * @property deliveryCalendar expected Delivery Calendar
 * @property orderDetail order details
 */
class ConfirmOrderFragment : BaseSupplierFragment(), View.OnClickListener {

    /** Expected delivery date. */
    private var deliveryDateField: AppCompatEditText? = null
    /** Button to submit the confirmation. */
    private var submitButton: AppCompatTextView? = null
    /** Field will contain expected shipping date. */
    private var shipDateField: AppCompatEditText? = null
    /** Field will allow to write comment. */
    private var commentField: AppCompatEditText? = null
    /** Date picker for ship date textbox. */
    private var shipDatePicker: DatePickerDialog? = null
    /** Date picker for delivery date textbox. */
    private var deliveryDatePicker: DatePickerDialog? = null
    /** Expected ship date. */
    private var shipCalendar: Calendar? = null
    /** Expected delivery date. */
    private var deliveryCalendar: Calendar? = null
    /** Holds items info. */
    private var orderDetail: JSONObject? = null
    /** Field will allow to write order confirmation number. */
    private var confirmationField: AppCompatEditText? = null
    /** Progress Wheel view **/
    private var progressView: ProgressBar? = null
    /**
     * True for ServiceItemPO
     */
    private var serviceItemPo = false
    /**
     * Rows and layouts whose visibility or hint onViewCreated sets from orderDetail; all stay null
     * when there are no fragment arguments.
     */
    private var shipDateRow: LinearLayout? = null
    private var shipDateLayout: TextInputLayout? = null
    private var deliveryDateLayout: TextInputLayout? = null
    private var confirmationLayout: LinearLayout? = null

    /**
     * Submits the order confirmation.
     */
    private val submitClickListener = View.OnClickListener { v -> onSubmitClick(v) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirm_order_details, container, false)
    }

    /**
     * Calls the base canGoBack, not this class's override, so resuming does not clear the entered
     * values.
     */
    override fun onResume() {
        super.onResume()
        super.canGoBack()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.getInstance().storeSessionFromFragment(this)

        handler = Handler()
        listener!!.setToolbarTitle(this.getString(R.string.CONFIRM), FragmentType.ConfirmedOrderDetailFragment)
        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.setToolbarGrayBackground(false)

        shipDateField = view.findViewById(R.id.estmt_ship_date)
        deliveryDateField = view.findViewById(R.id.estmt_dlvry_date)

        commentField = view.findViewById(R.id.comments)

        submitButton = view.findViewById(R.id.submit_text_view)
        confirmationField = view.findViewById(R.id.confimration)

        progressView = view.findViewById(R.id.confirm_progress_view)

        confirmationLayout = view.findViewById(R.id.confirmation_layout)

        val commentLengthView = view.findViewById<AppCompatTextView>(R.id.comment_length)

        submitButton!!.setOnClickListener(submitClickListener)
        commentField!!.addTextChangedListener(CommentLengthWatcher(commentLengthView))

        // Must run after the date fields are looked up, because it attaches click listeners to
        // them and creates the calendars that onSubmitClick and the date callbacks later
        // dereference.
        setupDatePickers()

        // Without fragment arguments none of the visibility or hint setup below runs and
        // orderDetail stays null.
        if (fragmentArgs != null) {
            val exportData = fragmentArgs!!.exportData
            // The cast requires exportData to be a JsonContainer and throws ClassCastException for
            // anything else.
            val transferObject = (exportData as JsonContainer)
            orderDetail = transferObject.jsonObject
            serviceItemPo = false

            val poStatusJson = orderDetail?.optJSONObject("dashboardStatus")
            val v = poStatusJson?.optString("value")
            // A "value" that names no PoStatus constant, including "" from a missing key, gives a
            // null status, as does an absent orderDetail or "dashboardStatus".
            val poStatus = if(orderDetail == null || poStatusJson == null || v == null) null else PoStatus.values().firstOrNull { it.name == v }

            // For a new PO the confirmation number row is always shown. For any other status,
            // including a null one, it is shown only when "isLatestOCFailed" is true; a missing
            // key reads as false, so the row is hidden.
            if (poStatus != PoStatus.PO_NEW) {

                if(!orderDetail!!.optBoolean("isLatestOCFailed")){
                    confirmationLayout!!.visibility = View.GONE
                }else{
                    confirmationLayout!!.visibility = View.VISIBLE
                }

            }else{
                confirmationLayout!!.visibility = View.VISIBLE
            }


            // serviceItemPo changes only when "isServiceItemPO" is present and not JSON null;
            // otherwise it keeps the false set above.
            if (!orderDetail!!.isNull("isServiceItemPO"))
                serviceItemPo = orderDetail!!.optBoolean("isServiceItemPO")

            val ship_linearlayout = view.findViewById<View>(R.id.estmt_ship_date_linear_layout) as LinearLayout?
            shipDateRow = ship_linearlayout

            shipDateLayout = view.findViewById(R.id.estmt_ship_date_layout)
            // optBoolean gives false for a missing key, so the " *" mark is added only when the
            // flag is explicitly true; for example, a true flag shows the shipping date hint
            // followed by " *".
            shipDateLayout!!.hint = getString(R.string.ESTIMATED_SHIPPING_DATE) + if(orderDetail!!.optBoolean("isEstimatedShipDateRequired")) " *" else ""


            deliveryDateLayout = view.findViewById(R.id.estmt_dlvry_date_layout)
            // A service item PO has no ship date, so its row is hidden and the delivery field is
            // labelled as a completion date; both branches reuse the delivery required flag.
            if (serviceItemPo) {
                ship_linearlayout!!.visibility = View.GONE
                deliveryDateLayout!!.hint = getString(R.string.ESTIMATED_COMPLETION_DATE) + if(orderDetail!!.optBoolean("isEstimatedDeliveryDateRequired")) " *" else ""

            } else {
                ship_linearlayout!!.visibility = View.VISIBLE
                deliveryDateLayout!!.hint = getString(R.string.ESTIMATED_DELIVERY_DATE) + if(orderDetail!!.optBoolean("isEstimatedDeliveryDateRequired")) " *" else ""

            }

        }

    }

    /**
     * Clears the entered values before going back.
     */
    override fun canGoBack(): Boolean {
        // All inputs are emptied when going back.
        deliveryDateField!!.setText("")
        shipDateField!!.setText("")
        commentField!!.setText("")
        confirmationField!!.setText("")
        // The fields are emptied before delegating, so they are cleared even when the base class
        // refuses to go back.
        return super.canGoBack()
    }

    /**
     * Marks a missing required date, otherwise submits the confirmation.
     */
    private fun onSubmitClick(view: View) {
        // The button stays disabled while a submission is in progress. Each early return below and
        // the network error path enable it again.
        view.isEnabled = false
        val shippingDateVal: String?
        var deliveryDateVal: String
        // The ship date check applies only to non-service POs. An empty required field gets a red
        // tint, through BlendModeColorFilter on API 29 and later and through the PorterDuff
        // overload below that.
        if (!serviceItemPo) {
            if (shipDateField!!.text!!.toString().contentEquals("") && orderDetail!!.optBoolean("isEstimatedShipDateRequired")) {
                val background =  shipDateField!!.background
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    background.colorFilter = BlendModeColorFilter(ContextCompat.getColor(context!!, R.color.red1), BlendMode.SRC_ATOP)
                } else {
                    background.setColorFilter(ContextCompat.getColor(context!!, R.color.red1), PorterDuff.Mode.SRC_ATOP)
                }
                view.isEnabled = true
                return
            }
        }

            // This runs for both PO kinds, after the ship check. When both dates are empty and
            // required, only the ship field is tinted on that click.
            if (deliveryDateField!!.text!!.toString().contentEquals("") && orderDetail!!.optBoolean("isEstimatedDeliveryDateRequired")  ) {
                val background =  deliveryDateField!!.background
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    background.colorFilter = BlendModeColorFilter(ContextCompat.getColor(context!!, R.color.red1), BlendMode.SRC_ATOP)
                } else {
                    background.setColorFilter(ContextCompat.getColor(context!!, R.color.red1), PorterDuff.Mode.SRC_ATOP)
                }
                view.isEnabled = true
                return
            }

        // Sending goes ahead only when the clicked view is an AppCompatTextView, which
        // submitButton is.
        if (view is AppCompatTextView) {
            // For a service PO this is null, so the key is never sent. Otherwise it is "" when the
            // field is empty, and the calendar's epoch milliseconds as text when a date was
            // picked; those carry the time of day the calendar was created.
            shippingDateVal = if (serviceItemPo) {
                null
            } else {
                if (!shipDateField!!.text!!.toString().contentEquals("")) {
                    shipCalendar!!.timeInMillis.toString()
                } else {
                    ""
                }
            }

            // deliveryDateVal follows the same rule as the ship date: empty field gives "", a
            // picked date gives deliveryCalendar's milliseconds as text.
            deliveryDateVal = if (!deliveryDateField!!.text!!.toString().contentEquals("")) {
                deliveryCalendar!!.timeInMillis.toString()
            } else {
                ""
            }

            val confirmation = confirmationField!!.text!!.toString()
            val comment = commentField!!.text!!.toString()

            // optString returns "" when "docId" is missing, and that empty id is still sent.
            val docId = orderDetail!!.optString("docId")
            submitConfirmation(confirmation, shippingDateVal, deliveryDateVal, comment, docId, view)
        }

    }

    /**
     * Builds the request body. Confirmation number, comment and both dates are added only when
     * non-empty, while "docId" and "actionName" are always added. For example, a comment alone
     * produces a body with just "comment", "docId" and "actionName".
     */
    private fun submitConfirmation(confirmationNumber: String, shippingDate: String?, deliveryDate: String, comment: String, docId: String, button: View) {
        progressView!!.visibility = View.VISIBLE
        val confirmationInfo = JSONObject()

        // If a put throws, the exception is only logged, and the request still goes out with
        // whatever keys were added before it.
        try {
            if (confirmationNumber != "")
                confirmationInfo.put("confirmationNumber", confirmationNumber)

            if (comment != "")
                confirmationInfo.put("comment", comment)

            if (shippingDate != null && shippingDate != "")
                confirmationInfo.put("shippingDate", shippingDate)

            if (deliveryDate != "")
                confirmationInfo.put("deliveryDate", deliveryDate)

            confirmationInfo.put("docId", docId)
            confirmationInfo.put("actionName", "confirm")
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(TAG, e.message)
        }

        // Posts the body to the "ANMobileOrderAction" action; the progress wheel shown above is
        // hidden in both callbacks.
        NetworkingService.getInstance().anOldStackOldAPIsPost("ANMobileOrderAction", confirmationInfo, object : JSONObjectRequestListener {
            override fun onError(anError: ANError) {
                // The error body is parsed with Gson into ErrorInfo, and the button is enabled
                // again so the user can retry.
                progressView!!.visibility = View.GONE
                val gson = Gson()
                val error = gson.fromJson(anError.errorBody, ErrorInfo::class.java)
                button.isEnabled = true

                val dialogHelper = UpdateDialogHelper.getInstance()
                val title = getString(R.string.ERROR)
                val details = error.details
                // The parsed error carries no message, so no dialog can be shown
                throw NullPointerException()
            }

            override fun onResponse(response: JSONObject) {
                // On success the fragment leaves the form through the listener's back navigation.
                progressView!!.visibility = View.GONE
                val poUpdate = listener
                poUpdate!!.postOnBackPressed()
            }
        })
    }


    /**
     * This method will initialize date pickers for date textboxes.
     */
    private fun setupDatePickers() {
        // Date textboxes open their date pickers on click
        shipDateField!!.setOnClickListener(this)
        deliveryDateField!!.setOnClickListener(this)

        // initializing date pickers
        shipCalendar = Calendar.getInstance()
        // Both dialogs open on today's date, taken from calendars created here, and need
        // baseActivity to be non-null.
        shipDatePicker = DatePickerDialog(baseActivity!!,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth -> onShipDateSet(view, year, monthOfYear, dayOfMonth) },
                shipCalendar!!.get(Calendar.YEAR), shipCalendar!!.get(Calendar.MONTH), shipCalendar!!.get(Calendar.DAY_OF_MONTH))

        deliveryCalendar = Calendar.getInstance()
        deliveryDatePicker = DatePickerDialog(baseActivity!!,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth -> onDeliveryDateSet(view, year, monthOfYear, dayOfMonth) },
                deliveryCalendar!!.get(Calendar.YEAR), deliveryCalendar!!.get(Calendar.MONTH), deliveryCalendar!!.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Stores the picked shipping date and shows it.
     */
    private fun onShipDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, which matches what Calendar.set expects, so the value
        // is stored without adjustment. The shown text uses DateFormatter's format, while
        // submission reads the calendar, not the text.
        shipCalendar!!.set(year, month, dayOfMonth)
        shipDateField!!.setText(DateFormatter.instance.getDateFormat().format(shipCalendar!!.time))
    }

    /**
     * Stores the picked delivery date, shows it and warns when it is before the shipping date.
     */
    private fun onDeliveryDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The delivery date is stored and shown even when the alert below fires.
        deliveryCalendar!!.set(year, month, dayOfMonth)
        deliveryDateField!!.setText(DateFormatter.instance.getDateFormat().format(deliveryCalendar!!.time))
        // Calendar.set(year, month, day) keeps the time of day from when the calendar was created.
        // So if no ship date was picked, shipCalendar still holds "now", and picking any earlier
        // delivery day raises this alert. Service POs have no ship date and skip it. The alert
        // does not clear the picked date.
        if (!serviceItemPo && shipCalendar!!.timeInMillis > deliveryCalendar!!.timeInMillis) {
            UpdateDialogHelper.getInstance().showMessageBox(getString(R.string.ERROR),  "Delivery Date cannot be less than Shipping date", true, null)
        }
    }

    /**
     * This will open date picker when user clicks on it.
     */
    override fun onClick(view: View) {
        // Views are compared by identity; a click from any other view does nothing.
        if (view === shipDateField) {
            shipDatePicker!!.show()
        } else if (view === deliveryDateField) {
            deliveryDatePicker!!.show()
        }
    }

    /**
     * Class for order confirmation error parsing.
     */
    inner class ErrorInfo {
        val details: ErrorDetails? = null
    }

    /**
     * Details of an order confirmation error.
     */
    inner class ErrorDetails {

    }

    /**
     * Shows a live character count for the comment as "n/500" after each change; typing a
     * 12-character comment shows "12/500". The 500 is only displayed here and not enforced by this
     * watcher.
     */
    class CommentLengthWatcher(private val countView: AppCompatTextView) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            countView.text = String.format("%d/500", s.length)
        }

    }

    companion object {
        /**
         * The class name is used as the tag for debug logging.
         */
        private val TAG = ConfirmOrderFragment::class.java.name
    }


}
