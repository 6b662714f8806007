/*
 * Shows the detail screen for one lead, held as a JSON object, with a header, a tabbed pager,
 * floating action buttons, a question box and a sliding "more" panel. onViewCreated binds the
 * views, registers with EventBus and, when the navigation arguments carry a JsonContainer, calls
 * displayRfx; a JsonContainer event takes the same path. displayRfx starts loadDetails, and its
 * response builds the pager adapter, merges extra fields into the lead JSON and calls bindDetails,
 * which stores that object in rfxDetail and drives the button logic. rfxDetail is shared by nearly
 * every method and is dereferenced with !!, so it must be set before displayRfx or any button, pin
 * or send handler runs. EventBus events and keyboard visibility then update the pin icon, the
 * pager position and the buttons.
 */
package de

import app.dialog2.OkListener
import adapters.LeadsDetailPagerAdapter
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager
import app.ui.BaseSupplierFragment
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Collections.CustomView.LeadsDetailsMoreCustomView
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.ANErrorObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.InterestedOnJSONObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinDownJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport.PinUpJsonObjectResponseEvent
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.wunderlist.slidinglayer.SlidingLayer
import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import app.discovery.NotInterestedController
import app.discovery.WatchListController
import app.dialog.UpdateDialogHelper
import com.androidnetworking.error.ANError
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import crm.state.LeadsListUpdatedEvent
import crm.state.NoLeadsEvent
import crm.state.PitlEvent
import crm.state.PositionEvent
import java.util.Date
import java.util.HashMap
import view.layout.ActivityViews
import view.layout.KeyboardVisibilityListener
import app.notify.listeners.ItemActionListener
import app.logging.Logger
import screens.FragmentType
import org.json.JSONException
import org.json.JSONObject
import navigation.JsonContainer
import navigation.LocalizedTitle
import navigation.NavigationRequest

/**
 * Hands itself to the pager adapter and to the more view. The ItemActionListener overrides below
 * turn pin, dismiss and not-interested callbacks into controller calls.
 */
class LeadsDetailFragment : BaseSupplierFragment(), ItemActionListener {

    companion object {
        /**
         * Full class name, used as the log tag by every Logger call in this class.
         */
        private val TAG = LeadsDetailFragment::class.java.name
    }

    /**
     * Starts from the lead's isPinned flag in bindDetails. onDismiss flips it and sends the
     * opposite pin request to the server.
     */
    private var pinned: Boolean = false
    /**
     * Current lead JSON. It comes from the navigation arguments, from a JsonContainer event or
     * from bindDetails. It is changed in place (rfxId, newRespondFlow, companyPublicProfile,
     * publicPostingURL) before being passed to other screens.
     */
    private var rfxDetail: JSONObject? = null
    /**
     * Raw status text, set only by bindDetails. While it is null, updateRespondButton does
     * nothing, so the respond button is styled only after the details have loaded.
     */
    private var statusText: String? = null
    /**
     * The four floating buttons are found in onViewCreated. They are shown, hidden and styled by
     * updateResponseButtons, updateRespondButton, fetchResponseDetails and updateActionButtons.
     */
    private var respondButton: FloatingActionButton? = null
    private var notInterestedButton: FloatingActionButton? = null
    private var remindButton: FloatingActionButton? = null
    private var viewResponseButton: FloatingActionButton? = null
    /**
     * Kept INVISIBLE until loadDetails has bound data, so the header bubble appears only once it
     * is filled.
     */
    private var amountStatusBubble: LinearLayout? = null
    private var progressBar: ProgressBar? = null

    // Bindable data views.
    private var buyerNameView: AppCompatTextView? = null
    private var titleView: AppCompatTextView? = null
    private var amountView: AppCompatTextView? = null
    private var currencyView: AppCompatTextView? = null
    private var statusView: AppCompatTextView? = null
    /**
     * Written only when the lead has a matchConfidence entry; otherwise it keeps its layout text.
     */
    private var matchConfidenceView: AppCompatTextView? = null

    // ViewPager
    private var pagerAdapter: LeadsDetailPagerAdapter? = null
    /**
     * Page index 2 is treated as the questions page: onPageSelected loads questions there, and the
     * message input is shown only on that page.
     */
    private var viewPager: ViewPager? = null
    /**
     * Last position received through PositionEvent; passed to WatchListController on each pin or
     * unpin.
     */
    private var pagerPosition : Int = 0  //  default postion
    /**
     * Private and never reassigned here, so pinAndUnpinOnServer always receives false.
     */
    private var notifyOnPin: Boolean = false
    /**
     * Holds the more view. It is closed without animation in onViewCreated and opened by the
     * remind button; its listener changes the toolbar and background.
     */
    private var slidingLayer: SlidingLayer? = null
    private var moreView: LeadsDetailsMoreCustomView? = null

    private var sendMessageView: AppCompatTextView? = null
    private var messageEdit: AppCompatEditText? = null
    private var messageLayout: LinearLayout? = null
    private var tabLayout: TabLayout? = null
    /**
     * Question being answered. Null means that sending posts a new question; otherwise the message
     * is sent as a reply to this target's messageId.
     */
    private var replyTarget: JSONObject? = null

    /**
     * Visible only when the navigation arguments' status equals "matched", ignoring case (see
     * loadDetails).
     */
    private var matchedConfidenceLayout: LinearLayout? = null

    /**
     * Ignores both the result and the error. It is used for the watch-list post made after a
     * question is sent, whose outcome nothing here acts on.
     */
    open class EmptyResponseCallback : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) {}

        override fun onError(anError: ANError) {}
    }

    @Subscribe
    fun onEvent(anRfxResult: JsonContainer) {
        // Stored before displayRfx because isRespondAllowed, called inside it, reads rfxDetail.
        // json!! throws if the container holds no JSON.
        rfxDetail = anRfxResult.json
        displayRfx(anRfxResult.json!!)
    }

    @Subscribe
    fun onEvent(response: InterestedOnJSONObjectResponseEvent) {
        Logger.instance.logDebug(TAG, "onEvent(InterestedOnJSONObjectResponseEvent response) success **************** ")
        // A successful response of this type closes the screen through the listener's back
        // navigation.
        listener!!.postOnBackPressed()
    }

    @Subscribe
    fun onEvent(response: PinUpJsonObjectResponseEvent) {
        Logger.instance.logDebug(TAG, "onEvent(PinUpJsonObjectResponseEvent response) success **************** ")
        // Changes only the toolbar icon; the pinned field is left as it is.
        updatePinIcon(true)
    }

    @Subscribe
    fun onEvent(response: PinDownJsonObjectResponseEvent) {
        Logger.instance.logDebug(TAG, "onEvent(PinDownJsonObjectResponseEvent response) success **************** ")
        updatePinIcon(false)
    }

    @Subscribe
    fun onEvent(response: PositionEvent) {
        Logger.instance.logDebug(TAG, "onEvent(LeadsPagerPositionEvent) success **************** ")
        // Kept for later pin calls in onItemAction.
        pagerPosition = response.pos
    }

    @Subscribe
    fun onEvent(error: ANErrorObjectResponseEvent) {
        // Errors are only logged; the UI, including the progress bar, is left unchanged.
        Logger.instance.logDebug(TAG, "onEvent(ANErrorObjectResponseEvent error)  error **************** ")
    }

    @Subscribe
    fun onEvent(pitldevent: PitlEvent) {
        // Removing the event from EventBus's sticky store means it is not handed again to
        // subscribers that register later.
        EventBus.getDefault().removeStickyEvent(pitldevent)
    }

    /**
     * Replaces fragmentArgs before openDesiredFragment reads it, so the leads list opens with Dashboard
     * as its origin. Only after that is NoLeadsEvent posted.
     */
    open class NoPermissionOkHandler(private val fragment: LeadsDetailFragment) : OkListener {
        override fun okHandler() {
            fragment.fragmentArgs = NavigationRequest(
                    FragmentType.LeadsListFragment,
                    FragmentType.Dashboard,
                    LocalizedTitle(fragment.getString(R.string.LEADS)),
                    false, null)
            fragment.listener!!.openDesiredFragment(fragment.fragmentArgs!!)
            EventBus.getDefault().post(NoLeadsEvent())
        }
    }

    /**
     * Called only when the lead has responses. The remind button ends up enabled and clickable
     * only when canSendReminderToBuyerToReply is present and true. A false or absent flag gives a
     * visible, disabled button. On error the button keeps its current state, which is hidden after
     * bindDetails or a keyboard change.
     */
    private fun fetchResponseDetails(rfxId: String, sourcingOrg: String) {
        val params = HashMap<String, String>()
        params["rfxId"] = rfxId
        params["sourcingOrg"] = sourcingOrg

        NetworkingService.instance.anNewStackAPIsGET("discovery/rfx/events/responses", params, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                Logger.instance.logDebug(TAG, " getViewResponseDetails - Success   ************************ ")
                // isNull is true both for a missing key and for a JSON null, so both cases fall
                // into the disabled branch.
                if (!response.isNull("canSendReminderToBuyerToReply")) {
                    if (response.optBoolean("canSendReminderToBuyerToReply")) {
                        bindRemindButton()
                    } else {
                        styleButton(remindButton!!, false, ColorResolver.instance.getColor(R.color.floatingButtonDisabled))
                    }

                } else {
                    styleButton(remindButton!!, false, ColorResolver.instance.getColor(R.color.floatingButtonDisabled))
                }

            }

            override fun onError(anError: ANError) {
                Logger.instance.logDebug(TAG, " getViewResponseDetails - Error   ************************ " + anError.message)
            }

        })
    }

    /**
     * The more view is GONE from onViewCreated, so the click makes it visible before opening the
     * sliding layer with animation.
     */
    private fun bindRemindButton() {
        remindButton!!.show()
        styleButton(remindButton!!, true, ColorResolver.instance.getColor(R.color.blue1))
        remindButton!!.setOnClickListener {
            moreView!!.visibility = View.VISIBLE
            slidingLayer!!.openLayer(true)
        }
    }

    /**
     * Fetches the full event for the summary JSON passed in. On success it rebuilds the pager
     * adapter, copies two fields from the response into anRfxResult, and binds that same object as
     * the new rfxDetail. The adapter receives isRespondAllowed() from the rfxDetail that was
     * current when the response arrived.
     */
    private fun loadDetails(anRfxResult: JSONObject) {
        Logger.instance.storeSessionFromFragment(this)
        progressBar!!.visibility = View.VISIBLE

        val params = HashMap<String, String>()
        params["rfxId"] = anRfxResult.optString("id")
        params["sourcingOrg"] = anRfxResult.optString("sourcingOrg")
        NetworkingService.instance.anNewStackAPIsGET(
                "discovery/rfx/events", params, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                // Initialize adapter and attach it.
                amountStatusBubble!!.visibility = View.INVISIBLE
                pagerAdapter = LeadsDetailPagerAdapter(baseActivity!!, anRfxResult, listener!!, this@LeadsDetailFragment,isRespondAllowed())
                viewPager!!.adapter = pagerAdapter
                pagerAdapter!!.setData(response) // Set data.
                val args = fragmentArgs!!
                val status = args.status
                // The status comes from the navigation arguments, not from the loaded JSON. For
                // example, "MATCHED" shows the confidence layout and "closed" hides it.
                if (status != null && status.equals("matched", ignoreCase = true)) {
                    matchedConfidenceLayout!!.visibility = View.VISIBLE
                } else {
                    matchedConfidenceLayout!!.visibility = View.GONE
                }
                // Keeps up to three pages on each side of the current page instantiated instead of
                // destroying them.
                viewPager!!.offscreenPageLimit = 3
                viewPager!!.currentItem = 0

                try {
                    // Merges companyPublicProfile and publicPostingURL (passed through
                    // CommonUtils.toHttps) into the summary object. bindDetails, the pager pages
                    // and later navigation then see them.
                    anRfxResult.putOpt("companyPublicProfile", response.optString("companyPublicProfile"))
                    anRfxResult.putOpt("publicPostingURL", CommonUtils.toHttps(response.optString("publicPostingURL")))
                } catch (e: JSONException) {
                    Logger.instance.logDebug(TAG, e.message)
                }

                // bindDetails runs first so that rfxDetail and the buttons are updated before the
                // same object is pushed into the pager pages.
                bindDetails(anRfxResult)
                updatePagerDetails(anRfxResult)
                amountStatusBubble!!.visibility = View.VISIBLE
                progressBar!!.visibility = View.GONE

            }

            override fun onError(anError: ANError) {
                progressBar!!.visibility = View.GONE
                // Only a 400 is examined; other errors just hide the progress bar. The body's
                // "message" field is itself a JSON string that is parsed a second time. Only its
                // errorCode "109" shows the no-permission dialog, whose OK handler reopens the
                // leads list.
                if (anError.errorCode == 400) { // Bad request
                    val response = CommonUtils.parseJsonObject(anError.errorBody)
                    if (!response.isNull("message")) {
                        val messageObject = CommonUtils.parseJsonObject(response.optString("message"))
                        if (!messageObject.isNull("errorCode")) {
                            if (messageObject.optString("errorCode").equals("109", ignoreCase = true)) {
                                UpdateDialogHelper.instance.showMessageBox(
                                        getString(R.string.ERROR),
                                        getString(R.string.NO_PERMISSION_TO_VIEW_RFX),
                                        true, NoPermissionOkHandler(this@LeadsDetailFragment))
                            }
                        }
                    }
                }
            }
        })
    }

    private fun getStringById(resId: Int): String {
        if (isAdded) { // When this method is called before LeadsDetailFragment is added, getString(resId) can cause crash
            return getString(resId)
        } else {
            // Falls back to the resources of the application-wide state object.
            return ApplicationState.instance!!.getString(resId)
        }
    }

    private fun isRespondAllowed() : Boolean{
        // A missing or non-boolean isRespondAllowed gives false. rfxDetail must already be set, or
        // this throws.
        return rfxDetail!!.optBoolean("isRespondAllowed")
    }
    private fun resetPagerDelayed() {
        // Posted to the view's queue with a 100 ms delay, so it runs after the current resume
        // work. The page selected before a pause is not kept.
        viewPager!!.postDelayed({ viewPager!!.currentItem = 0 }, 100)
    }

    /**
     * Pages may not have been created yet, hence the null checks; only the detail page is
     * invalidated. pagerAdapter must already exist, so this is only valid after loadDetails has
     * succeeded.
     */
    fun updatePagerDetails(anRfxResult: JSONObject) {
        Logger.instance.storeSessionFromFragment(this)

        if (pagerAdapter!!.leadsDetailView != null) {
            pagerAdapter!!.leadsDetailView!!.setDetails(anRfxResult)
            pagerAdapter!!.leadsDetailView!!.invalidate()
        }

        if (pagerAdapter!!.summaryView != null) {
            pagerAdapter!!.summaryView!!.setDetails(anRfxResult)
        }

    }

    /**
     * The target is always stored, but the input bar is toggled only while page 2 is showing and
     * responding is allowed. For example, a call on page 0 saves the target and leaves the bar
     * GONE; selecting page 2 later shows it.
     */
    fun updateReplyVisibility(target: JSONObject?, visible: Boolean = true) {
        replyTarget = target
        if ((viewPager!!.currentItem == 2) && isRespondAllowed()) {
            messageLayout!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun displayRfx(rfx: JSONObject) {
        // loadDetails is asynchronous, so bindMoreView below gets the summary rfxDetail, not the
        // merged one.
        loadDetails(rfx)
        bindMoreView()
        viewPager!!.currentItem = 0

        if (isRespondAllowed()){
            sendMessageView!!.setTextColor(ColorResolver.instance.getColor( R.color.blue1))
            sendMessageView!!.setOnClickListener(View.OnClickListener {
                try {
                    // Request body: rfxEvent {rfxId, sourcingOrg}, the typed content, and
                    // questionId when replying.
                    val questionData = JSONObject()
                    val rfxEvent = JSONObject()
                    rfxEvent.put("rfxId", rfxDetail!!.optString("id"))
                    rfxEvent.put("sourcingOrg", rfxDetail!!.optString("sourcingOrg"))
                    questionData.put("rfxEvent", rfxEvent)
                    questionData.put("content", messageEdit!!.text)

                    // A reply is added to the answers list right away, with messageId "-1", the
                    // current time in milliseconds and a creator of the form "First Last (Org)".
                    // This happens before the server confirms it.
                    if (replyTarget != null) {
                        // getString throws when messageId is missing. The outer catch then logs
                        // the error, the finally block clears the input and nothing is sent.
                        questionData.put("questionId", replyTarget!!.getString("messageId"))

                        val question = JSONObject()
                        question.put("created", null)
                        val users = CommonUtils.getUsers()
                        question.put("created", Date().getTime())
                        question.put("creatorName", users!!.firstName+" "+users.lastName+" ("+users.orgName+")")
                        question.put("messageId", "-1")
                        question.put("message", messageEdit!!.text)

                        pagerAdapter!!.questionsView!!.answersView.addAnswer(question)
                    }

                    NetworkingService.instance.anNewStackAPIsPost(
                            "discovery/rfx/events/questions-answers",
                            questionData,
                            object : JSONObjectRequestListener {
                                // After any successful post, the lead is also posted to the watch
                                // list with a callback that ignores the outcome.
                                override fun onResponse(response: JSONObject) {
                                    try {
                                        val newRfxEvent = JSONObject()
                                        newRfxEvent.put("rfxId", rfxDetail!!.optString("id"))
                                        newRfxEvent.put("sourcingOrg", rfxDetail!!.optString("sourcingOrg"))
                                        NetworkingService.instance.anNewStackAPIsPost(
                                                "discovery/rfx/events/watch-list",
                                                newRfxEvent, EmptyResponseCallback())
                                    } catch (ignored: JSONException) {
                                        Logger.instance.logDebug(TAG, ignored.message)
                                    }

                                    if (replyTarget == null) { // Only reload list if adding new question
                                        pagerAdapter!!.questionsView!!.loadQuestions(rfxDetail!!)
                                    }
                                }

                                // Puts questionData's content back into the input. For a reply,
                                // the questions are reloaded from rfxDetail, replacing the locally
                                // added answer.
                                override fun onError(error: ANError) {
                                    Logger.instance.logDebug(TAG, " questions-answers - Error   ************************ " + error.message)
                                    messageEdit!!.setText(questionData.optString("content"))
                                    if (replyTarget != null) {
                                        pagerAdapter!!.questionsView!!.loadQuestions(rfxDetail!!)
                                    }
                                }
                            })
                } catch (ignored: JSONException) {
                    Logger.instance.logDebug(TAG, ignored.message)
                } finally {
                    // Runs right after the request is queued, or after a JSON failure, so the
                    // input is cleared either way; onError may later write text back.
                    messageEdit!!.setText("")
                }
            })
        }else{
            // Without respond permission the input bar is hidden, the send text is grayed and its
            // click handler is removed.
            messageLayout!!.visibility = View.GONE
            sendMessageView!!.setTextColor(ColorResolver.instance.getColor(R.color.gray10))
            sendMessageView!!.setOnClickListener(null)
        }

        // Each selection of page 2 reloads the questions and shows the input only if responding is
        // allowed; every other page hides the input.
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (position == 2) {
                    if (pagerAdapter!!.questionsView != null) {
                        pagerAdapter!!.questionsView!!.loadQuestions(rfxDetail!!)
                    }
                    if (isRespondAllowed()) {
                        messageLayout!!.visibility = View.VISIBLE
                    }else{
                        messageLayout!!.visibility = View.GONE
                    }
                }else{
                    messageLayout!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * With responses: fetches the remind state, hides not-interested and lets view-response open
     * the response screen with rfxDetail. Without responses: shows not-interested and hides
     * remind. The respond button is set enabled in both branches, and each caller then runs
     * updateRespondButton, which may disable it.
     */
    private fun updateResponseButtons() {
        if (rfxDetail!!.optBoolean("hasResponses")) {
            fetchResponseDetails(rfxDetail!!.optString("id"), rfxDetail!!.optString("sourcingOrg"))
            notInterestedButton!!.hide()
            viewResponseButton!!.setOnClickListener {
                try {
                    val rfxId = rfxDetail!!.optString("id")
                    // Adds an rfxId key equal to id before the object is handed to the next
                    // screen.
                    rfxDetail!!.put("rfxId", rfxId)
                } catch (e: JSONException) {
                    Logger.instance.logDebug(TAG, e.message)
                }

                val request = NavigationRequest(
                        FragmentType.LeadsResponseFragment,
                        FragmentType.LeadsDetailFragment,
                        JsonContainer(rfxDetail!!),
                        true,
                        null)
                listener!!.openDesiredFragment(request)
            }
            viewResponseButton!!.show()

            styleButton(respondButton!!, true, ColorResolver.instance.getColor(R.color.blue1))
        } else {
            notInterestedButton!!.show()
            styleButton(respondButton!!, true, ColorResolver.instance.getColor(R.color.blue1))
            remindButton!!.hide()
            notInterestedButton!!.setOnClickListener {
                val rfxId: String = rfxDetail!!.optString("id")
                val sourcingOrg = rfxDetail!!.optString("sourcingOrg")
                // Sends the fixed reason "mobile" with type "OTHER" through onItemDetail.
                onItemDetail(rfxId, sourcingOrg, "mobile", "OTHER")
            }
        }
    }

    /**
     * Tints the content background. Only a colour equal to blue1 gets the tinted drawable set as
     * background and full opacity; any other colour only lowers alpha to AppConfig.disabledAlpha.
     * For example, (remind, false, floatingButtonDisabled) gives a visible, faded, non-clickable
     * button.
     */
    private fun styleButton(button: FloatingActionButton, state: Boolean, color: Int) {
        val icon = DrawableCompat.wrap(button.contentBackground!!)
        DrawableCompat.setTint(icon, color)
        if(color == ColorResolver.instance.getColor( R.color.blue1)) {
            DrawableCompat.setTint(icon, color)
            button.background = icon
            button.alpha =1f
        }else{
            button.alpha =AppConfig.disabledAlpha
        }

        button.show()
        button.isEnabled = state
    }

    private fun updateRespondButton() {
        // Does nothing until bindDetails has set statusText.
        if (statusText != null) {
            if (!isRespondAllowed()) {
                styleButton(respondButton!!, false, ColorResolver.instance.getColor(R.color.floatingButtonDisabled))
            } else {
                respondButton!!.isEnabled = true
                styleButton(respondButton!!, true, ColorResolver.instance.getColor(R.color.blue1))
                // Marks newRespondFlow, copies id to rfxId and opens the response screen with this
                // fragment as origin.
                respondButton!!.setOnClickListener {
                    try {
                        rfxDetail!!.put("newRespondFlow", true)
                        val rfxId = rfxDetail!!.optString("id")
                        rfxDetail!!.put("rfxId", rfxId)
                    } catch (e: JSONException) {
                        Logger.instance.logDebug(TAG, e.message)
                    }

                    val request = NavigationRequest(
                            FragmentType.LeadsResponseFragment,
                            FragmentType.LeadsDetailFragment,
                            JsonContainer(rfxDetail!!),
                            true, null
                            )
                    listener!!.openDesiredFragment(request)
                }
            }
        }
    }

    /**
     * Requires status, minPostingAmount and maxPostingAmount to be JSON objects; each !! throws
     * otherwise. For example, status {text:"closed", localizedText:"Closed"} shows "Closed" in
     * red1 and sets statusText to "closed"; any other text shows in green2.
     */
    private fun bindDetails(rfx: JSONObject) {
        rfxDetail = rfx  // Store it.

        //  Bind values.
        remindButton!!.hide()

        if (rfx.optBoolean("isPinned")) {
            pinned = true
            listener!!.showSecondRightIcon(R.drawable.ico_pin_blue_filled, "pinned")
        } else {
            pinned = false
            listener!!.showSecondRightIcon(R.drawable.ico_pin_empty, "unpinned")
        }

        // The "%s" format gives the same string back; the span is then set to cover all of it.
        val statusString = String.format("%s", rfxDetail!!.optJSONObject("status")!!.optString("localizedText"))
        val matchedstatus = SpannableString(statusString)

        if (rfxDetail!!.optJSONObject("status")!!.optString("text").uppercase() == "CLOSED") {
            val mColor = ColorResolver.instance.getColor(R.color.red1)
            val foregroundColorSpan = ForegroundColorSpan(mColor)
            matchedstatus.setSpan(foregroundColorSpan, 0, rfxDetail!!.optJSONObject("status")!!.optString("localizedText").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            val mColor = ColorResolver.instance.getColor(R.color.green2)
            val foregroundColorSpan = ForegroundColorSpan(mColor)
            matchedstatus.setSpan(foregroundColorSpan, 0, rfxDetail!!.optJSONObject("status")!!.optString("localizedText").length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        statusText = rfxDetail!!.optJSONObject("status")!!.optString("text")

        buyerNameView!!.text = rfxDetail!!.optString("buyerDisplayName")
        titleView!!.text = rfxDetail!!.optString("title")
        amountView!!.text = CommonUtils.formatAmountRange(rfxDetail!!.optJSONObject("minPostingAmount")!!,
                rfxDetail!!.optJSONObject("maxPostingAmount")!!,
                false)
        // The currency is read only from minPostingAmount.
        currencyView!!.text = rfxDetail!!.optJSONObject("minPostingAmount")?.optString("currency")
        statusView!!.text = matchedstatus

        // has() checks only for the key, so a value that is not an object makes optJSONObject
        // return null and the !! throw. For example, score "85" is shown as "85% " and coloured by
        // the upper-cased level.
        if (rfxDetail!!.has("matchConfidence")) {
            matchConfidenceView!!.text = rfxDetail!!.optJSONObject("matchConfidence")!!.optString("score") + "% "
            matchConfidenceView!!.setTextColor(ColorResolver.instance.getColorForLevel(rfxDetail!!.optJSONObject("matchConfidence")!!.optString("level").uppercase()))
        }

        amountStatusBubble!!.visibility = View.VISIBLE

        // This order lets updateRespondButton set the respond button's final state after
        // updateResponseButtons has set it enabled.
        updateResponseButtons()
        updateRespondButton()
    }

    /**
     * An open keyboard hides all four floating buttons; a closed one rebuilds them from rfxDetail.
     * The listener is added only while an activity is attached.
     */
    private fun setupKeyboardListener() {
        val attachedActivity = activity
        if (attachedActivity != null) {
            ActivityViews.addKeyboardListener(attachedActivity, object: KeyboardVisibilityListener {
                override  fun onChanged(keyboardsOpen: Boolean) {
                    updateActionButtons( (!keyboardsOpen))
                }
            })
        }
    }
    private fun bindMoreView(){
        // Passes the current rfxDetail, the navigation listener and this fragment as the item
        // callback.
        moreView!!.setLeadsData(rfxDetail!!, listener!!, this)
    }

    private fun updatePinIcon(isPinnedUp: Boolean) {
        if (isPinnedUp) {
            listener!!.showSecondRightIcon(R.drawable.ico_pin_blue_filled, "Pinned")
        } else {
            listener!!.showSecondRightIcon(R.drawable.ico_pin_empty, "Unpinned")
        }
    }

    /**
     * Enabling rebuilds the button state, which fetches response details again when the lead has
     * responses.
     */
    private fun updateActionButtons(enabled: Boolean) {
        if (enabled) {
            updateResponseButtons()
            updateRespondButton()
        } else {
            respondButton!!.hide()
            notInterestedButton!!.hide()
            remindButton!!.hide()
            viewResponseButton!!.hide()
        }
    }

    override fun onItemAction(docId: String, sourcingOrg: String, mToPinUp: Boolean) {
        // A new controller is created for each call, with the last known pager position.
        WatchListController(baseActivity!!, pagerPosition).pinAndUnpinOnServer(docId, sourcingOrg, mToPinUp, notifyOnPin)
    }

    /**
     * Toggles the pin. When pinned, the empty icon is shown at once and an unpin is sent;
     * otherwise a pin is sent and the filled icon waits for PinUpJsonObjectResponseEvent. The
     * pinned field flips before the server replies.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (pinned) { // To be Unpinned here
            listener!!.showSecondRightIcon(R.drawable.ico_pin_empty, "unpinned")
            onItemAction(rfxDetail!!.optString("id"), rfxDetail!!.optString("sourcingOrg"), false)
            pinned = false
        } else {
            onItemAction(rfxDetail!!.optString("id"), rfxDetail!!.optString("sourcingOrg"), true)
            pinned = true
        }
    }

    override fun onItemDetail(docId: String, sourcingOrg: String, reason: String, reasonType: String) {
        // Reached from the not-interested button. The controller is created per call with the
        // hosting activity.
        val controller = NotInterestedController(baseActivity!!)
        controller.notInterested(docId, sourcingOrg, reason, reasonType)
    }

    fun getSlidingLayer(): SlidingLayer? {
        // Null until onViewCreated has run.
        return slidingLayer
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only inflates the layout; all binding happens in onViewCreated.
        return inflater.inflate(R.layout.leads_details_layout, container, false)
    }

    @Subscribe
    fun onEvent(response: NoLeadsEvent) {}

    @Subscribe
    fun onEvent(response: LeadsListUpdatedEvent) {}

    /**
     * No events are delivered while paused. The isRegistered checks here and in onResume and
     * onViewCreated avoid registering twice, which EventBus rejects with an exception.
     */
    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Each resume returns the pager to the first page and resets the toolbar.
        resetPagerDelayed()
        listener!!.hideTitleContainer()
        listener!!.jump()

        listener!!.showDefaultToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.instance.storeSessionFromFragment(this)
        // Registers before the views are bound, so events can arrive while setup is still running.
        handler = Handler()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.setFragmentCallback(this)
        listener!!.setToolbarTitleCustomized(getStringById(R.string.LEADS), FragmentType.LeadsDetailFragment)


        progressBar = view.findViewById(R.id.leads_detail_progress_view)
        buyerNameView = view.findViewById(R.id.leads_details_client_name)
        titleView = view.findViewById(R.id.leads_details_order_name)
        amountView = view.findViewById(R.id.leads_details_amount)
        currencyView = view.findViewById(R.id.leads_details_currency)
        statusView = view.findViewById(R.id.leads_details_status)
        viewPager = view.findViewById(R.id.leads_details_subitem_container)
        respondButton = view.findViewById(R.id.floating_action_button_detailed_respond)
        notInterestedButton = view.findViewById(R.id.floating_action_button_leads_detail_not_interested)
        remindButton = view.findViewById(R.id.floating_action_button_detailed_remind)
        amountStatusBubble = view.findViewById(R.id.leads_detail_amount_status_bubble)
        viewResponseButton = view.findViewById(R.id.floating_action_button_detailed_view_resonse)
        tabLayout = view.findViewById(R.id.leads_details_subitem_title)
        // Linked before any adapter exists; TabLayout picks up the adapter when loadDetails sets
        // it on the pager.
        tabLayout!!.setupWithViewPager(viewPager)

        amountStatusBubble!!.visibility = View.INVISIBLE
        listener!!.showBackIcon()


        messageEdit = view.findViewById(R.id.message_edit)

        messageLayout = view.findViewById(R.id.leads_message_layout)
        messageLayout!!.visibility = View.GONE
        matchedConfidenceLayout = view.findViewById(R.id.leads_details_matched_confidence_layout)
        matchConfidenceView = view.findViewById(R.id.leads_details_matched_confidence)
        sendMessageView = view.findViewById(R.id.send_message_textview)

        listener!!.setToolbarTitleCustomized(getString(R.string.LEADS), FragmentType.LeadsDetailFragment)
        slidingLayer = view.findViewById(R.id.sliding_layer_leads_details_more)
        moreView = view.findViewById(R.id.leads_details_more)
        slidingLayer!!.closeLayer(false)
        moreView!!.visibility = View.GONE
        if (fragmentArgs != null) {
            val args = fragmentArgs
            val container = args!!.content
            if (container is JsonContainer) {
                // Draws the progress bar above its siblings while the details load.
                progressBar!!.bringToFront()
                rfxDetail = container.json
                Logger.instance.logDebugForClass(LeadsDetailFragment::class.java, rfxDetail!!.toString())
                // All views used by displayRfx are bound above, so this call must stay after the
                // findViewById block.
                displayRfx(rfxDetail!!)

            }
        }
        setupKeyboardListener()
        // Opening dims the layer's background and makes the toolbar non-transparent; closing drops
        // the toolbar's gray background and clears the layer's background. The other callbacks do
        // nothing.
        slidingLayer!!.setOnInteractListener(object : SlidingLayer.OnInteractListener {
            override fun onShowPreview() {

            }

            override fun onClosed() {
                listener!!.setToolbarGrayBackground(false)
                slidingLayer!!.background = null
            }

            override fun onOpen() {
                listener!!.setToolbarTransparentBackground(false)
                slidingLayer!!.setBackgroundColor(ColorResolver.instance.getColor(R.color.dialog_background_lessalpha))
            }

            override fun onClose() {

            }

            override fun onOpened() {

            }

            override fun onPreviewShowed() {

            }
        })
        // Scrollable tabs only when a lead is present and responding is allowed; fixed tabs
        // otherwise.
        if(rfxDetail != null && isRespondAllowed()){
            tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        }else{
            tabLayout!!.tabMode = TabLayout.MODE_FIXED
        }

    }

}
