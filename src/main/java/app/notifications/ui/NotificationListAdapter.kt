/*
 * Shows notification rows in a RecyclerView under sticky time headers, and turns a tap on a row
 * into a navigation request. addNotifications fills the backing list. onBindViewHolder maps each
 * row's notificationType string to a DocumentEventType. It then calls bindRow with flags that pick
 * the visible fields, and sets the row colours. The three boundary positions come from the
 * constructor or the setters and are shared by getHeaderId and onBindHeaderViewHolder. Clicks go
 * through onNotificationClicked to the ViewCallbacks that init takes from the context.
 */
package app.notifications.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ColorResolver
import app.common.DateFormatter
import app.events.DocumentEventType
import screens.FragmentType
import app.logging.Logger
import navigation.JsonContainer
import navigation.NavigationRequest
import app.ui.notifications.NotificationViewHolder
import com.google.gson.Gson
import com.sap.ariba.mint.R
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationDataResults
import crypto.keys.PreferenceStore
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import org.joda.time.DateTime
import java.math.BigInteger
import java.net.URL
import java.util.ArrayList
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * The three positions mark the last row of each time bucket. A todayPosition of -1 is treated by
 * onBindHeaderViewHolder as "no rows for today".
 */
class NotificationListAdapter(
    private var todayPosition: Int,
    private var oneDayPosition: Int,
    private var oneWeekPosition: Int,
    private val context: Context
) :
    RecyclerView.Adapter<NotificationViewHolder>(),
    StickyHeaderAdapter<NotificationListAdapter.HeaderViewHolder> {

    /**
     * Stays null until the first addNotifications call; getItemCount reports 0 until then, so the
     * bind methods' non-null assertions only run once rows exist.
     */
    private var notifications: MutableList<NotificationDataResults>? = null

    /**
     * Set once in init by casting the context, so the hosting context decides where every click
     * navigates.
     */
    private val fragmentListener: ViewCallbacks
    /**
     * Serialises a whole notification to JSON so it can travel as a navigation payload.
     */
    private val notificationConverter: Gson = Gson()

    /**
     * Appends rather than replaces, so repeated calls keep earlier rows and duplicates. The
     * boundary positions are not changed here; callers update them through the setters.
     */
    fun addNotifications(notifications: List<NotificationDataResults>) {
        if (this.notifications == null) {
            this.notifications = ArrayList()
        }
        this.notifications!!.addAll(notifications)
        // Rebinds every visible row and header, since appended rows can shift which bucket each
        // position falls in.
        notifyDataSetChanged()
    }

    /**
     * Inflates with attachToRoot false; the sticky header decoration places the view itself.
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderViewHolder { // inflate your layout and pass it to view holder
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.notification_header_row, parent, false)
        return HeaderViewHolder(view)
    }

    /**
     * Labels the header that opens each bucket. Position 0 gets TODAY, or THIS_WEEK when
     * todayPosition is -1; the other labels are placed one past oneDayPosition and one past
     * oneWeekPosition. Any other position leaves the holder's text as it was.
     */
    override fun onBindHeaderViewHolder(viewholder: HeaderViewHolder, position: Int) {
        Logger.getInstance().logDebug(NotificationListAdapter::class.java, "$position ")
        if (position == 0) {
            if (todayPosition != -1) {
                viewholder.header.text = context.getString(R.string.TODAY)
            } else {
                viewholder.header.text = context.getString(R.string.THIS_WEEK)
                // With no today rows, this clears oneDayPosition so getHeaderId stops giving id 0.
                // Example: todayPosition -1, oneWeekPosition 5, position 2 fails the first check
                // (-1 >= 2 is false) and passes the second, giving id 1.
                this.oneDayPosition = -1
            }
        } else if (position == (oneDayPosition + 1)) {
            viewholder.header.text = context.getString(R.string.THIS_WEEK)
        } else if (position == (oneWeekPosition + 1)) {
            viewholder.header.text = context.getString(R.string.BEFORE_THIS_WEEK)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // load layout
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_notification, parent, false)
        return NotificationViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: NotificationViewHolder, position: Int) {
        // Safe to index only because the RecyclerView asks for positions below getItemCount.
        val notificationDataResults = notifications!![position]
        // A type this app does not know takes the else branches.
        val eventType = notificationDataResults.notificationType?.let { type -> DocumentEventType.values().firstOrNull { it.name == type } }
        // Each branch passes bindRow the flags isPO, isPOErrorRow, needDueDateField and
        // dueDateType, then colours the indicator and subject to match the status.
        when (eventType) {
            DocumentEventType.PurchaseOrderDocumentNew, DocumentEventType.PurchaseOrderDocumentPartiallyShipped, DocumentEventType.PurchaseOrderDocumentShipped, DocumentEventType.PurchaseOrderDocumentInvoiced, DocumentEventType.PurchaseOrderDocumentPartiallyInvoiced, DocumentEventType.InvoiceDetailRequestDocumentApproved, DocumentEventType.InvoiceDetailRequestDocumentPaid, DocumentEventType.InvoiceDetailRequestDocumentNew -> {
                bindRow(viewHolder, position, false, false, false, 0)
                viewHolder.indicatorView.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.green2))
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.green2))
            }
            DocumentEventType.PurchaseOrderDocumentUpdated, DocumentEventType.PurchaseOrderDocumentCanceled -> {
                bindRow(viewHolder, position, false, false, false, 0)
                viewHolder.indicatorView.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.orange1))
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.orange1))
            }
            DocumentEventType.PurchaseOrderDocumentFailed -> {
                // Failed order groups hide the header text (isPOErrorRow), so the row shows only
                // subject, amounts and time.
                bindRow(viewHolder, position, false, true, false, 0)
                viewHolder.indicatorView.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.red1))
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            }
            DocumentEventType.InvoiceDetailRequestDocumentRejected -> {
                bindRow(viewHolder, position, false, false, false, 0)
                viewHolder.indicatorView.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.red1))
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            }
            DocumentEventType.ConfirmationDocumentFailed -> {
                // isPO true enables the "untitled plus creation date" header fallback when the
                // document number is blank.
                bindRow(viewHolder, position, true, false, false, 0)
                viewHolder.indicatorView.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.red1))
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            }
            // The summary row skips bindRow entirely and shows only a localized header label;
            // fields it does not touch keep their previous state.
            DocumentEventType.DailySummary -> {
                viewHolder.indicatorView.visibility = View.GONE
                viewHolder.headerText.visibility = View.VISIBLE
                viewHolder.headerText.text = viewHolder.headerText.context.getString(R.string.TODAYS_SUMMARY)
                viewHolder.dateText.visibility = View.GONE
                viewHolder.detailAmountText.visibility = View.GONE
                viewHolder.subjectText.visibility = View.GONE
            }
            DocumentEventType.RegistrationQuestionnaireInvited -> {
                // needDueDateField hides the indicator and currency, and reads the due timestamp
                // from the message. dueDateType 1 labels it DUE_ON; any other non-zero value would
                // label it EXPIRED_ON.
                bindRow(viewHolder, position, true, false, true, 1)
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.green2))
            }
            DocumentEventType.RegistrationQuestionnairePendingApproval, DocumentEventType.RegistrationQuestionnaireRegisteredPendingApproval, DocumentEventType.RegistrationQuestionnaireApproved, DocumentEventType.RegistrationQuestionnaireApprovedApproved -> {
                // dueDateType 0 hides the due-date layout even though the row uses the
                // questionnaire layout.
                bindRow(viewHolder, position, true, false, true, 0)
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.green2))
            }
            DocumentEventType.RegistrationQuestionnaireDenied, DocumentEventType.RegistrationQuestionnaireApprovedDenied -> {
                bindRow(viewHolder, position, true, false, true, 0)
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            }
            DocumentEventType.RegistrationQuestionnairePendingResubmit, DocumentEventType.RegistrationQuestionnaireRegisteredPendingResubmit -> {
                bindRow(viewHolder, position, true, false, true, 0)
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.orange1))
            }
            DocumentEventType.RegistrationQuestionnaireDueSoon -> {
                bindRow(viewHolder, position, true, false, true, 1)
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.orange1))
            }
            DocumentEventType.RegistrationQuestionnaireSubmitFailed -> {
                bindRow(viewHolder, position, true, false, true, 1)
                viewHolder.subjectText.setTextColor(ColorResolver.getInstance().getColor(R.color.red1))
            }
            else -> {
            }
        }
        // The listener captures the notification object from this bind, so a tap routes on the
        // item shown, not on a later lookup by tag.
        viewHolder.mainContainer.tag = position
        viewHolder.mainContainer.setOnClickListener { v: View -> onNotificationClicked(notificationDataResults, v) }
    }

    /**
     * Fills a row from the item at position. isPO enables the untitled-header fallback,
     * isPOErrorRow hides the header text, needDueDateField switches the message parsing from
     * amount and currency to org name and due date, and dueDateType picks the due-date label or
     * hides it (0).
     */
    private fun bindRow(viewHolder: NotificationViewHolder, position: Int, isPO: Boolean, isPOErrorRow: Boolean, needDueDateField: Boolean, dueDateType: Int) {
        val mNotificationResults = notifications!![position]

        // Visibilities are reset on every bind because holders are recycled and the DailySummary
        // branch may have hidden these views.
        viewHolder.mainContainer.visibility = View.VISIBLE
        var splitDetailString: Array<String>? = null
        viewHolder.headerText.visibility = if (isPOErrorRow) View.GONE else View.VISIBLE
        viewHolder.indicatorView.visibility = if (needDueDateField) View.GONE else View.VISIBLE
        viewHolder.dateText.visibility = View.VISIBLE

        viewHolder.detailAmountText.visibility = View.VISIBLE
        viewHolder.subjectText.visibility = View.VISIBLE
        // Subject and header are only overwritten when notificationValue is non-empty; otherwise
        // the recycled holder's text stays.
        if (!mNotificationResults.notificationValue.isNullOrEmpty()) {
            viewHolder.subjectText.text = mNotificationResults.notificationValue
            viewHolder.headerText.text = mNotificationResults.documentNumber
        }
        if (isPO) {
            val documentNumber = mNotificationResults.documentNumber?.trim { it <= ' ' }
            // Trimming first means a number made only of whitespace or control characters also
            // counts as missing.
            if (documentNumber.isNullOrEmpty()) {
                viewHolder.headerText.text = context.getString(R.string.UNTITLED) + " " + DateFormatter.getInstance()
                    .getSlashDateFormat()
                    .format(mNotificationResults.createdDate?.toLong()?.let { Date(it) })
            }
        }

        // The message is pipe-separated, and trailing empty pieces are dropped. Example:
        // "Acme|125.00 USD|" becomes ["Acme", "125.00 USD"].
        splitDetailString = mNotificationResults.message?.split("\\|".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // Questionnaire rows treat the first segment as the organisation and the last segment as a
        // numeric timestamp.
        if (needDueDateField) {
            viewHolder.detailOrgNameText.text = splitDetailString?.get(0)?.trim()
            viewHolder.currencyLayout.visibility = View.GONE
            if (dueDateType != 0) {
                viewHolder.detailDueDateLayout.visibility = View.VISIBLE
                if (dueDateType == 1) viewHolder.detailDueDateText.text =
                    context.getString(R.string.DUE_ON) else viewHolder.detailDueDateText.text =
                    context.getString(R.string.EXPIRED_ON)
                // With a single segment, the org name is also taken as the timestamp, so
                // BigInteger parsing fails and the catch below only logs it, leaving the date text
                // unchanged.
                var timeStamp = splitDetailString?.get(splitDetailString.size - 1)?.trim()
                try {
                    viewHolder.detailDueDateTextView.text = DateFormatter.getInstance().shortDateTimeFormat.format(
                        timeStamp?.let { BigInteger(it) }
                    )
                } catch (e: Exception) {
                    Logger.getInstance().logError(TAG, e.message)
                }
            } else {
                viewHolder.detailDueDateLayout.visibility = View.GONE
            }
        } else {
            // Other rows expect "org|amount currency". The second segment is split on whitespace
            // into the amount and the currency code.
            viewHolder.detailOrgNameText.text = splitDetailString?.get(0)?.trim()
            viewHolder.detailDueDateLayout.visibility = View.GONE

            // Example: "Acme|125.00 USD" sets amount "125.00" and currency "USD". With
            // "Acme|125.00", the amount is set and then get(1) throws, so the currency keeps its
            // old text. With "Acme" alone, only the org name is set.
            try {
                val value = splitDetailString?.get(1)?.trim { it <= ' ' }
                val value_split = value?.split("\\s+".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                viewHolder.detailAmountText.text = value_split?.get(0)
                viewHolder.detailAmountCurrencyText.text = value_split?.get(1)
            } catch (e: ArrayIndexOutOfBoundsException) {
                Logger.getInstance()
                    .logDebug(TAG, "String[] value_split - ArrayIndexOutOfBoundsException - setting only Org Name ********** ")
            }
        }
        // Joda DateTime wraps createdDate, and the formatter returns a relative-time string that
        // becomes the row's date text.
        val secondsLapsed = DateFormatter.getInstance().formatRelativeTime(DateTime(mNotificationResults.createdDate))
        Logger.getInstance().logDebug(TAG, "Hours Lapsed ************** $secondsLapsed")
        viewHolder.dateText.text = secondsLapsed
    }

    /**
     * Routes by the same type lookup used when binding; unknown or null types only log.
     */
    fun onNotificationClicked(notification: NotificationDataResults, view: View? = null) {
        val eventType = notification.notificationType?.let { type -> DocumentEventType.values().firstOrNull { it.name == type } }
        when (eventType) {
            // Order, update, cancel and confirmation-failure types open the order detail screen,
            // carrying the full notification as JSON under "ANMobileNotificationResponseResult".
            DocumentEventType.PurchaseOrderDocumentNew, DocumentEventType.PurchaseOrderDocumentPartiallyShipped, DocumentEventType.PurchaseOrderDocumentShipped, DocumentEventType.PurchaseOrderDocumentInvoiced, DocumentEventType.PurchaseOrderDocumentPartiallyInvoiced, DocumentEventType.PurchaseOrderDocumentUpdated, DocumentEventType.PurchaseOrderDocumentCanceled, DocumentEventType.ConfirmationDocumentFailed -> fragmentListener.openDesiredFragment(
                NavigationRequest(
                    FragmentType.OrderDetail,
                    FragmentType.NotificationFragment,
                    JsonContainer(JSONObject(notificationConverter.toJson(notification))),
                    false,
                    null,
                    "ANMobileNotificationResponseResult"
                )
            )
            // Invoice types go to the invoice detail screen with the same kind of payload.
            DocumentEventType.InvoiceDetailRequestDocumentApproved, DocumentEventType.InvoiceDetailRequestDocumentPaid, DocumentEventType.InvoiceDetailRequestDocumentNew, DocumentEventType.InvoiceDetailRequestDocumentRejected -> fragmentListener.openDesiredFragment(
                NavigationRequest(
                    FragmentType.InvoiceDetail,
                    FragmentType.NotificationFragment,
                    JsonContainer(JSONObject(notificationConverter.toJson(notification))),
                    false,
                    null,
                    "ANMobileNotificationResponseResult"
                )
            )
            // Failed orders open the order list instead, with a JSON payload holding the key
            // PO_GROUP_FAILED and the localized FAILED text, passed under "Status".
            DocumentEventType.PurchaseOrderDocumentFailed -> {
                val errorJson = JSONObject()
                // A JSONException is only logged, and navigation still happens with whatever
                // fields were put.
                try {
                    errorJson.put("key", "PO_GROUP_FAILED")
                    errorJson.put("text", context.getString(R.string.FAILED))
                } catch (e1: JSONException) {
                    Logger.getInstance().logDebug(TAG, e1.message)
                }
                fragmentListener.openDesiredFragment(
                    NavigationRequest(
                        FragmentType.OrderList,
                        FragmentType.NotificationFragment,
                        JsonContainer(errorJson),
                        false,
                        null,
                        "Status"
                    )
                )
            }
            // Every questionnaire type opens the questionnaire screen. First, buyerDetails is
            // split on pipes: segment 1 is the invitation ticket and segment 2 is the server URL.
            DocumentEventType.RegistrationQuestionnaireInvited, DocumentEventType.RegistrationQuestionnairePendingApproval, DocumentEventType.RegistrationQuestionnaireRegisteredPendingApproval, DocumentEventType.RegistrationQuestionnaireApproved, DocumentEventType.RegistrationQuestionnaireApprovedApproved, DocumentEventType.RegistrationQuestionnaireDenied, DocumentEventType.RegistrationQuestionnaireApprovedDenied, DocumentEventType.RegistrationQuestionnairePendingResubmit, DocumentEventType.RegistrationQuestionnaireRegisteredPendingResubmit, DocumentEventType.RegistrationQuestionnaireDueSoon, DocumentEventType.RegistrationQuestionnaireSubmitFailed -> {
                val notificationResultJson = JSONObject(notificationConverter.toJson(notification))
                val tempArr = notification.buyerDetails?.split("\\|".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                val questionnaireResponseServer = tempArr?.get(2)
                val customerInvitationTicket = tempArr?.get(1)
                val url = questionnaireResponseServer?.let { URL(it) }
                if (questionnaireResponseServer != null) {
                    // Only the URL's host is handed to NetworkingService, and this happens in the
                    // same call before openDesiredFragment runs.
                    NetworkingService.getInstance().setQuestionnaireServerFromNotificationApiResponse(url!!.host)
                }
                // The trimmed ticket is saved under anidKey only when both the server and the
                // ticket were present.
                if (questionnaireResponseServer != null && customerInvitationTicket != null) PreferenceStore.getInstance().setValue(
                    PreferenceStore.PreferenceKey.anidKey,
                    customerInvitationTicket.trim())
                // Unlike the other routes, this request passes true as its fourth argument.
                fragmentListener.openDesiredFragment(
                    NavigationRequest(
                        FragmentType.QuestionnaireFragment,
                        FragmentType.NotificationFragment,
                        JsonContainer(notificationResultJson),
                        true,
                        null,
                        "ANMobileNotificationResponseResult"
                    )
                )
            }
            else -> Logger.getInstance()
                .logDebug(TAG, "onBindViewHolder else case, we should not get here ************************ ")
        }
    }

    /**
     * Returns 0 before any notifications arrive, which keeps the bind methods away from the null
     * list.
     */
    override fun getItemCount(): Int {
        return if (this.notifications == null) 0 else this.notifications!!.size
    }

    /**
     * The setters store new boundaries without notifying; headers pick them up on the next bind,
     * such as the refresh that addNotifications triggers.
     */
    fun setTodayPosition(todayPositionPassed: Int) {
        this.todayPosition = todayPositionPassed
    }

    fun setOneDayPosition(oneDayPositionPassed: Int) {
        this.oneDayPosition = oneDayPositionPassed
    }

    fun setOneWeekPosition(oneWeekPositionPassed: Int) {
        this.oneWeekPosition = oneWeekPositionPassed
    }

    /**
     * Buckets are inclusive ranges checked in order, so a position that fits two ranges gets the
     * lower id. Example: today 0, oneDay 2, oneWeek 5 gives positions 0 to 2 id 0, 3 to 5 id 1,
     * and 6 onward id 2. The id first changes at 3 and 6, which are exactly oneDayPosition+1 and
     * oneWeekPosition+1 as labelled in onBindHeaderViewHolder.
     */
    override fun getHeaderId(position: Int): Long {
        return if (this.todayPosition <= position && oneDayPosition >= position) {
            0
        } else if (this.oneDayPosition <= position && oneWeekPosition >= position) {
            1
        } else {
            2
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Asserts the header layout contains R.id.header; inflating a different layout would throw
         * here.
         */
        val header: AppCompatTextView = itemView.findViewById(R.id.header)!!
    }

    companion object {
        /**
         * Used as the log tag for all of this adapter's debug and error output.
         */
        private val TAG = NotificationListAdapter::class.java.name
    }

    init {
        // Throws ClassCastException when the adapter is built with a context that does not
        // implement ViewCallbacks.
        fragmentListener = context as ViewCallbacks
    }
}
