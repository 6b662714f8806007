/*
 * Shows the rejection reasons of one invoice in a numbered list, under the invoice's date.
 * onViewCreated reads a JsonContainer from fragmentArgs and, based on the action string, picks
 * which JSON keys hold the invoice identifier and date before calling bindInvoiceDetail.
 * bindInvoiceDetail stores the identifiers, shows the date and starts fetchRejectReasons, whose
 * response goes to showRejectReasons to split, clean and hand the reasons to RejectReasonAdapter.
 * When onDismiss runs, it either shows a message box or opens the invoice PDF, depending on
 * isShareEnabled. That PDF path reads fields set only by bindInvoiceDetail, so a binding must have
 * happened first.
 */
package de

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.AppConfig
import app.common.DateFormatter
import app.dialog.UpdateDialogHelper
import app.discovery.DocumentPdfHelper
import navigation.JsonContainer
import screens.FragmentType
import app.ui.BaseSupplierFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class InvoiceRejectReasonFragment: BaseSupplierFragment() {

    /**
     * Set in bindInvoiceDetail and read by onDismiss: when true, onDismiss shows a message instead
     * of downloading the PDF.
     */
    private var isShareEnabled = false
    private var progressDialog: ProgressDialog? = null

    /**
     * These three lateinit fields are set only in bindInvoiceDetail, so downloadInvoicePdf throws
     * UninitializedPropertyAccessException if no action branch in onViewCreated matched.
     */
    private lateinit var invoiceId: String
    private lateinit var documentNumber: String
    private lateinit var documentUrl: String
    /**
     * The kept message parts joined with commas, before trimming, "null" removal or HTML
     * conversion.
     */
    private var joinedReasons: String? = null

    private lateinit var rejectDateView: AppCompatTextView
    private lateinit var recyclerContainer: RecyclerViewCustomView
    /**
     * Passed to DocumentPdfHelper.viewPdf as the calling fragment.
     */
    private lateinit var fragmentRef: InvoiceRejectReasonFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoice_reject_reason, container, false)
    }

    override fun onResume() {
        super.onResume()
        listener!!.hideHamburgerIconOnLeft()
        // A new dialog is created on every resume; this needs baseActivity to be attached.
        progressDialog = ProgressDialog(baseActivity!!)
    }

    override fun onPause() {
        super.onPause()
        // Every pause calls showHamburgerIconOnLeft, not only leaving the screen.
        listener!!.showHamburgerIconOnLeft()
    }

    override fun onViewCreated(currentView: View, bundle: Bundle?) {
        super.onViewCreated(currentView, bundle)

        rejectDateView = currentView.findViewById<AppCompatTextView>(R.id.invoice_reject_date)

        recyclerContainer = currentView.findViewById<RecyclerViewCustomView>(R.id.recycler_view_container)

        fragmentRef = this
        listener!!.hideHamburgerIconOnLeft()
        listener!!.setToolbarTitle(getString(R.string.REJECTION_REASON), FragmentType.InvoiceRejectReasonFragment)
        listener!!.showBackIcon()
        listener!!.showSecondRightIcon(R.drawable.ico_share, "Share")
        listener!!.hideHamburgerIconOnLeft()
        listener!!.setFragmentCallback(this@InvoiceRejectReasonFragment)
        listener!!.showToolbar()
        listener!!.showSummary()

        // Only JsonContainer parcels are bound; any other parcel or action leaves the screen
        // without a date or reasons.
        fragmentArgs?.let { args ->
            args.parcelable.let {
                if (it is JsonContainer) {
                    if (args.action.equals("ANMobileNotificationResponseResult")) {
                        bindInvoiceDetail(it, "itemExternalId", "createdDate")
                    } else if (args.action.equals("ANMobileInvoiceDetail")) {
                        val invoiceDetail = it.json
                        // The identifier is payloadId, or id where payloadId is absent; the date
                        // key changes with which fields are present.
                        if (!invoiceDetail.isNull("id"))
                            // For example, {"id":"7","created":...} binds id "7" with date key
                            // "created", and adding "payloadId":"P1" binds "P1" instead. Without
                            // id but with payloadId, the date comes from "documentCreatedDate".
                            // With neither, optString gives "" and the date comes from
                            // "createdDate".
                            bindInvoiceDetail(it, if (invoiceDetail.isNull("payloadId")) "id" else "payloadId", "created")
                        else if (!invoiceDetail.isNull("payloadId"))
                            bindInvoiceDetail(it, "payloadId", "documentCreatedDate")
                        else
                            bindInvoiceDetail(it, "payloadId", "createdDate")
                    } else if (args.action.equals("ANMobileInvoiceCollectionResult")) {
                        // With an empty date key, optLong("") falls back to 0 unless such a key
                        // exists, so the formatter is given 0.
                        bindInvoiceDetail(it, "id", "")
                    }
                }
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (isShareEnabled) {
            UpdateDialogHelper.instance.showMessageBox("", context!!.resources.getString(R.string.SHARE_INVOICE_REJECTION_REASONS_100),
                true, null)
        } else {
            // Uses invoiceId, documentNumber and documentUrl, which are set by bindInvoiceDetail.
            downloadInvoicePdf()
        }
    }

    private fun downloadInvoicePdf() {
        // Nothing needs to run when viewPdf finishes, so the no-op object is passed.
        val delegate: () -> Unit = EmptyAction
        DocumentPdfHelper(baseActivity!!).viewPdf("pdfs/get-invoice", invoiceId, baseActivity!!, fragmentRef,
                FragmentType.InvoiceRejectReasonFragment, documentNumber, true, documentUrl, false, delegate)
    }

    private fun bindInvoiceDetail(parcel: JsonContainer, invoiceIdentifier: String, dateAttribute: String) {
        val invoiceDetail = parcel.json
        // optString returns "" for a missing key, so an empty identifier is stored and still sent
        // to the server.
        invoiceId = invoiceDetail.optString(invoiceIdentifier)
        documentNumber = invoiceDetail.optString("documentNumber")
        documentUrl = invoiceDetail.optString("documentUrl")

        val lineItemsArray = invoiceDetail.optJSONArray("lineItems")
        // Sharing is enabled only when the line item count reaches AppConfig.maxPages.
        isShareEnabled = lineItemsArray != null && lineItemsArray.length() >= AppConfig.maxPages
        // A local with the same value as the field; it is the one passed to the request.
        val invoiceId = invoiceDetail.optString(invoiceIdentifier)
        fetchRejectReasons(invoiceId)

        // A missing or non-numeric date value gives 0 from optLong.
        rejectDateView.text = DateFormatter.instance.getDateTimeReversedFormat().format(invoiceDetail.optLong(dateAttribute))

        if (isShareEnabled) {
            // Changes the share icon's alpha to AppConfig.threshold only when sharing is on;
            // otherwise the alpha is left as it was.
            listener!!.setSecondRightIconAlpha(AppConfig.threshold)
        }
    }

    private fun fetchRejectReasons(payloadId: String) {
        val jsonObject = JSONObject()
        // The body key is always "payloadId", even when the value came from the "id" field.
        jsonObject.put("payloadId", payloadId)

        NetworkingService.instance.anNewStackAPIsPost("invoices/get-invoice/rejected-reasons", jsonObject, object : JSONObjectRequestListener {
            override fun onError(error: ANError?) {
                // Failures are ignored; the list simply stays empty
            }

            override fun onResponse(response: JSONObject?) {
                // A null response throws here, because of !!.
                showRejectReasons(response!!)

            }
        })
    }

    /**
     * For example, the message "a<br/>b<br/><br/>" splits to [a, b, "", ""]. Walking back,
     * previous() first finds "b" at index 1 and nextIndex() is then 1, so subList(0, 2) keeps [a,
     * b]. An empty message splits to [""], so nothing is kept and the list shows no rows.
     */
    fun showRejectReasons(response: JSONObject) {
        val splits = ArrayList<String>()
        val message = response.optString("message")

        // Split on line breaks and drop trailing empty parts
        val splitString = "<br/>".toRegex().split(message)
        if (splitString.isNotEmpty()) {
            val iterator = splitString.listIterator(splitString.size)
            while (iterator.hasPrevious()) {
                if (iterator.previous().isNotEmpty()) {
                    splits.addAll(splitString.subList(0, iterator.nextIndex() + 1))
                    break
                }
            }
        }

        joinedReasons = TextUtils.join(",", splits.toTypedArray())

        // A new adapter replaces the list on every response.
        recyclerContainer.recyclerView.adapter = RejectReasonAdapter(trimNonBlank(splits.toTypedArray()).toTypedArray())
    }

    /**
     * Drops parts equal to "null" in any case before trimming, then trims, drops empty results and
     * converts HTML to plain text. For example, [" a&amp;b ", "NULL", " "] gives [a&b].
     */
    private fun trimNonBlank(inputArray: kotlin.Array<String>): Collection<String> {
        return inputArray.fold(ArrayList<String>(inputArray.size),
                {result, str ->
                    if (!str.equals("null", true)) {
                        // Removes every character up to the space character, so control characters
                        // go as well as spaces.
                        val newStr = str.trim { it <= ' ' }
                        // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, which decodes entities and
                        // removes tags.
                        if (!newStr.isEmpty()) result.add(HtmlCompat.fromHtml(newStr, 0).toString())
                    }
                    result
                })
    }

    /**
     * One row per cleaned reason, numbered from 1.
     */
    private inner class RejectReasonAdapter(private val rejectReasons: kotlin.Array<String>) : RecyclerView.Adapter<RejectReasonViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RejectReasonViewHolder {
            return RejectReasonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.reject_reason_row, parent, false))
        }

        override fun onBindViewHolder(holder: RejectReasonViewHolder, position: Int) {

            // Position 0 shows "1. ".
            holder.rejectNumberView.text = "${position + 1}. "
            // Trims again, this time on the text after HTML conversion.
            holder.rejectTextView.text = rejectReasons[position].trim { it <= ' ' }
        }

        override fun getItemCount(): Int = rejectReasons.size

    }

    private inner class RejectReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val rejectNumberView = itemView.findViewById<AppCompatTextView>(R.id.reject_reason_no)
        val rejectTextView = itemView.findViewById<AppCompatTextView>(R.id.reject_reason)
    }
}
