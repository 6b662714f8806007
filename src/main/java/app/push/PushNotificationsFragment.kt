/*
 * Shows push notification settings as a list of toggle rows and sends changes back through
 * SettingsViewModel. onViewCreated finds the row container and attaches two observers before it
 * starts the config request, so the reply has a place to draw into. Both the initial config and
 * the activation summary reply pass through showResult, and every success rebuilds all rows from
 * the config it carries. A failure is only logged, so the rows already on screen stay as they
 * were.
 */
package app.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import app.auth.ApiServiceFactory
import app.logging.Logger
import app.settings.network.SettingsApi
import app.settings.network.SettingsRepository
import app.settings.viewmodel.SettingsViewModel
import app.ui.BaseSupplierFragment
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Settings.model.NotificationSettingsConfig
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import com.sap.ariba.mint.aribasupplier.base.ViewModelFactory
import screens.FragmentType

/**
 * One row per notification type the server's config names (a null flag has no row). A tap on a
 * row's toggle posts the flipped value; the config the server sends back is shown again.
 */
class PushNotificationsFragment : BaseSupplierFragment() {

    /**
     * Stays null until onViewCreated finds the container, and showSettings does nothing while it
     * is null.
     */
    private var rowsLayout: LinearLayout? = null
    /**
     * Created on first access, with a repository over the settings API, and scoped to this
     * fragment through ViewModelProvider.
     */
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(SettingsRepository(ApiServiceFactory.create(SettingsApi::class.java))))[SettingsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_push_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // listener must be set by the time the view is created, since each !! here throws on null.
        listener!!.setToolbarTitle(getString(R.string.PUSH_NOTIFICATIONS), FragmentType.Settings)
        listener!!.setFragmentCallback(this)
        rowsLayout = view.findViewById(R.id.push_notifications_layout)
        // Both observers use viewLifecycleOwner, so updates stop once this fragment's view is
        // destroyed.
        viewModel.notificationSettings.observe(viewLifecycleOwner) { result -> showResult(result) }
        viewModel.activationSummary.observe(viewLifecycleOwner) { result -> showResult(result) }
        // The request is started after the observers are attached, so its response reaches
        // showResult.
        viewModel.notificationSettingsConfigAPICall()
        listener!!.hideHamburgerIconOnLeft()
    }

    private fun showResult(result: RemoteResponse<NotificationSettingsConfig>) {
        when (result) {
            is RemoteResponse.Success -> showSettings(result.value)
            is RemoteResponse.Failure -> Logger.instance.logDebug(TAG, result.message)
        }
    }

    private fun showSettings(config: NotificationSettingsConfig) {
        // Each triple holds the server key, the title resource and the current flag; the key is
        // what postActivationSummaryFromSettings receives on a tap.
        val rows = listOf(
            Triple("poNew", R.string.PUSH_PO_NEW, config.poNew),
            Triple("poChanged", R.string.PUSH_PO_CHANGED, config.poChanged),
            Triple("poCanceled", R.string.PUSH_PO_CANCELED, config.poCanceled),
            Triple("poFailed", R.string.PUSH_PO_FAILED, config.poFailed),
            Triple("ocFailed", R.string.PUSH_OC_FAILED, config.ocFailed),
            Triple("invoiceApproved", R.string.PUSH_INVOICE_APPROVED, config.invoiceApproved),
            Triple("invoiceRejected", R.string.PUSH_INVOICE_REJECTED, config.invoiceRejected),
            Triple("invoicePaid", R.string.PUSH_INVOICE_PAID, config.invoicePaid),
            Triple("dailySummary", R.string.PUSH_DAILY_SUMMARY, config.dailySummary),
            Triple("discoveryDailySummary", R.string.PUSH_DISCOVERY_DAILY_SUMMARY, config.discoveryDailySummary),
            Triple("newLead", R.string.PUSH_NEW_LEAD, config.newLead),
            Triple("awardedBusiness", R.string.PUSH_AWARDED_BUSINESS, config.awardedBusiness),
            Triple("questionAnswered", R.string.PUSH_QUESTION_ANSWERED, config.questionAnswered),
            Triple("questionnaireInvitation", R.string.PUSH_QUESTIONNAIRE_INVITATION, config.questionnaireInvitation),
            Triple("questionnaireNeedsMoreInfo", R.string.PUSH_QUESTIONNAIRE_NEEDS_MORE_INFO, config.questionnaireNeedsMoreInfo),
            Triple("questionnaireDueSoon", R.string.PUSH_QUESTIONNAIRE_DUE_SOON, config.questionnaireDueSoon),
            Triple("questionnaireResponseFailed", R.string.PUSH_QUESTIONNAIRE_RESPONSE_FAILED, config.questionnaireResponseFailed)
        )
        val layout = rowsLayout ?: return
        // Clearing the old rows first means a rebuild replaces the list instead of appending to
        // it.
        layout.removeAllViews()
        for ((key, title, value) in rows) {
            if (value == null) continue
            val row = layoutInflater.inflate(R.layout.push_notification_row, layout, false)
            row.findViewById<TextView>(R.id.push_notification_title).setText(title)
            val toggle: AppCompatImageView = row.findViewById(R.id.push_notification_toggle)
            toggle.setImageResource(if (value) R.drawable.ico_toggle_on else R.drawable.ico_toggle_off)
            // The lambda captures this row's value, so a tap posts the opposite of what the row
            // showed when it was built. The image itself changes only when a new config arrives
            // and the rows are rebuilt.
            toggle.setOnClickListener { viewModel.postActivationSummaryFromSettings(key, !value) }
            layout.addView(row)
        }
    }

    companion object {
        /**
         * Used as the tag when a failed response is logged.
         */
        val TAG: String = PushNotificationsFragment::class.java.name
    }
}
