/*
 * Shows dashboard tiles from a JSON array in a RecyclerView. Each tile object is read for its
 * docCount, a status object with value and text, an optional dateRange and an optional gatewayUrl.
 * Binding fills each card, colours the count by its WorkQueue status, resizes cards on some screen
 * sizes and can show a one-time balloon over the "New questionnaires" tile. Clicks map the status
 * value to a WorkQueue and either pass a NavigationRequest to the ViewCallbacks listener or open
 * an SSO page. While the balloon is shown, a shared flag limits the list to three tiles, and every
 * flag change rebinds the whole list.
 */
package app.dashboard

import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.questionnaire.callbacks.ViewCallbacks
import com.google.android.material.card.MaterialCardView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.skydoves.balloon.Balloon
import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import app.display.DisplayConfig
import screens.FragmentType
import com.skydoves.balloon.BalloonAnimation
import androidx.lifecycle.LifecycleOwner
import app.remittance.holders.TilesViewHolder
import app.logging.Logger
import navigation.JsonContainer
import navigation.NavigationRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import crypto.keys.PreferenceStore
import app.sso.SsoLauncher
import app.workflow.WorkflowItem
import dashboard.WorkQueue
import java.net.URL

/**
 * Binding and click handling both index into the same tilesList, so a tile's position in the array
 * is its identity; rCtx is used for resources, the SSO launcher and building the balloon.
 */
class DashboardTilesAdapter(
    private val tilesList: JSONArray,
    private val mListener: ViewCallbacks,
    private val rCtx: Context
) : RecyclerView.Adapter<TilesViewHolder>() {
    /**
     * The balloon most recently built by showBalloon; dismissBalloon and the balloon's cross
     * button both dismiss it.
     */
    private var balloon: Balloon? = null
    /**
     * When true and the list has more than three tiles, getItemCount reports 3; it changes only
     * through setBalloonShown.
     */
    private var balloonShown = false
    /**
     * Set in showNewQuestionnairesBalloon and read a second later by showBalloonDelayed, so a
     * second call within that second replaces the anchor the first call will use.
     */
    private var anchorCard: MaterialCardView? = null

    /**
     * One listener instance is shared by every tile; it finds its tile through the view's tag,
     * which onBindViewHolder sets to the adapter position.
     */
    private val tileClickListener =
        View.OnClickListener { view -> handleTileClick(view) }

    /**
     * Reads the clicked tile, turns its status value into a WorkQueue and picks a destination; any
     * exception on the way is caught at the end, so a bad tile makes the click only log.
     */
    private fun handleTileClick(view: View) {
        try {
            // The customer menu is closed before any lookup, so it closes even when the tile turns
            // out to be unusable.
            mListener.closeCustomerMenu()
            // The tag must be the Int set in onBindViewHolder; a missing tag or an index past the
            // array end throws, which the catch below handles.
            val item = tilesList.getJSONObject(view.tag as Int)
            if (item != null) {
                val statusObj = item.optJSONObject("status")
                // valueOf throws IllegalArgumentException for a status value with no matching
                // WorkQueue constant, and a missing status object fails the !! check; both end in
                // the catch.
                val tileType = WorkQueue.valueOf(statusObj!!.optString("value"))
                var intentDetails: NavigationRequest? = null
                when (tileType) {
                    // Every order group opens OrderList from Dashboard with the tile JSON wrapped
                    // in a JsonContainer and the same trailing arguments as the other tile
                    // requests.
                    WorkQueue.PO_GROUP_TO_CONFIRM -> intentDetails = NavigationRequest(
                        FragmentType.OrderList,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    WorkQueue.PO_GROUP_TO_SHIP -> intentDetails = NavigationRequest(
                        FragmentType.OrderList,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    WorkQueue.PO_GROUP_TO_INVOICE -> intentDetails = NavigationRequest(
                        FragmentType.OrderList,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    WorkQueue.PO_GROUP_ALL -> intentDetails = NavigationRequest(
                        FragmentType.OrderList,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    WorkQueue.PO_GROUP_NEW -> intentDetails = NavigationRequest(
                        FragmentType.OrderList,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    WorkQueue.PO_GROUP_NEEDS_ATTENTION -> intentDetails = NavigationRequest(
                        FragmentType.OrderList,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    // New leads open LeadsListFragment, with the same arguments as the order
                    // tiles.
                    WorkQueue.LEAD_GROUP_NEW -> intentDetails = NavigationRequest(
                        FragmentType.LeadsListFragment,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    // All four invoice groups open InvoiceList, with the same arguments as the
                    // order tiles.
                    WorkQueue.INVOICE_GROUP_PENDING_APPROVAL -> intentDetails =
                        NavigationRequest(
                            FragmentType.InvoiceList,
                            FragmentType.Dashboard,
                            JsonContainer(item),
                            false,
                            null,
                            "Tile_New"
                        )

                    WorkQueue.INVOICE_GROUP_PENDING_PAYMENT -> intentDetails =
                        NavigationRequest(
                            FragmentType.InvoiceList,
                            FragmentType.Dashboard,
                            JsonContainer(item),
                            false,
                            null,
                            "Tile_New"
                        )

                    WorkQueue.INVOICE_GROUP_REJECTED -> intentDetails = NavigationRequest(
                        FragmentType.InvoiceList,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    WorkQueue.INVOICE_GROUP_ALL -> intentDetails = NavigationRequest(
                        FragmentType.InvoiceList,
                        FragmentType.Dashboard,
                        JsonContainer(item),
                        false,
                        null,
                        "Tile_New"
                    )

                    // A request is built here only when AppConfig holds a non-null, non-empty
                    // customer list; otherwise intentDetails keeps its initial value.
                    WorkQueue.QUESTIONNAIRES_NEW -> {
                        if (AppConfig.instance.customerList != null) {
                            if (AppConfig.instance.customerList.isNotEmpty()) {
                                // Point the questionnaire server at the host of the tile's gateway URL
                                if (!item.isNull("gatewayUrl")) {
                                    // The URL constructor throws MalformedURLException for an
                                    // unparsable gatewayUrl; that ends in the catch before any
                                    // navigation.
                                    val urlFromTilesResponse = URL(item.optString("gatewayUrl"))
                                    Logger.instance.logDebug(
                                        DashboardTilesAdapter::class.java,
                                        "urlFromTilesResponse  ************* $urlFromTilesResponse"
                                    )
                                    Logger.instance.logDebug(
                                        DashboardTilesAdapter::class.java,
                                        "urlFromTilesResponse host  ************* ${urlFromTilesResponse.host}"
                                    )
                                    // Only the host is passed on, with no scheme, port or path,
                                    // and it is set before the destination is chosen.
                                    NetworkingService.instance.setQuestionnaireServerFromTilesAPIResponse(
                                        urlFromTilesResponse.host
                                    )
                                }
                                val selectedItem = PreferenceStore.get()
                                    .getString(PreferenceStore.PreferenceKey.CUSTOMER_FILTER_OPTION)
                                // True only when the stored filter option is exactly
                                // "allCustomers". If the preference is absent, this is null and
                                // the questionnaire list opens directly.
                                val isFilterRequired =
                                    selectedItem?.equals("allCustomers")
                                // With "allCustomers" stored, a filterMap of two or more entries
                                // opens the customer list first; a filterMap of size 1 or null
                                // goes straight to the questionnaire list, as does any other
                                // stored option.
                                if (isFilterRequired == true) {
                                    intentDetails = if ((AppConfig.instance.filterMap != null) && (AppConfig.instance.filterMap.size > 1)) {
                                        NavigationRequest(
                                            FragmentType.CustomerListFragment,
                                            FragmentType.Dashboard,
                                            JsonContainer(item),
                                            false,
                                            null,
                                            "Tile_New"
                                        )
                                    } else {
                                        NavigationRequest(
                                            FragmentType.QuestionnaireListFragment,
                                            FragmentType.Dashboard,
                                            JsonContainer(item),
                                            false,
                                            null,
                                            "Tile_New"
                                        )
                                    }
                                } else {
                                    intentDetails = NavigationRequest(
                                        FragmentType.QuestionnaireListFragment,
                                        FragmentType.Dashboard,
                                        JsonContainer(item),
                                        false,
                                        null,
                                        "Tile_New"
                                    )
                                }
                            }
                        }
                    }

                    // Enablement and collaboration tiles open the gateway URL through SsoLauncher,
                    // passing the tile's status text, and do nothing when gatewayUrl is absent or
                    // JSON null.
                    WorkQueue.ENABLEMENT_TASKS -> {
                        if (!item.isNull("gatewayUrl")) {
                            val ssoLauncher = SsoLauncher()
                            ssoLauncher.openSsoPage(rCtx,
                                WorkflowItem.EnablementTask,
                                WorkflowItem.Supplier,
                                item.optString("gatewayUrl"),
                                item.optJSONObject("status")!!.optString("text")
                            )
                        }
                    }

                    WorkQueue.COLLABORATION_REQUESTS -> {
                        if (!item.isNull("gatewayUrl")) {
                            val ssoLauncher = SsoLauncher()
                            ssoLauncher.openSsoPage(rCtx,
                                WorkflowItem.CollaborationRequest,
                                WorkflowItem.Supplier,
                                item.optString("gatewayUrl"),
                                item.optJSONObject("status")!!.optString("text")
                            )
                        }
                    }
                }
                // The chosen request goes to the listener, which does the navigation itself.
                mListener.openDesiredFragment(intentDetails!!)
            }
        } catch (e: Exception) {
            // Exceptions of any type are only logged at debug level; the user sees no reaction to
            // the click.
            Logger.instance.logDebug(
                DashboardTilesAdapter::class.java,
                "Issue setting ItemClickListener ************* " + e.message
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TilesViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.card_view_tiles, parent, false)
        return TilesViewHolder(v)
    }


    override fun onBindViewHolder(holder: TilesViewHolder, i: Int) {
        try {
            // Stores the position that handleTileClick reads back to find this tile in tilesList.
            holder.tilesLayout.tag = i

            // Counts with more than two digits, for example "125", get letter spacing of -0.09 so
            // they fit the card.
            if (CommonUtils.countDigits(tilesList.getJSONObject(i).optString("docCount")) > 2)
                holder.tilesNoOfItems.letterSpacing = -0.09f
            holder.tilesNoOfItems.text = tilesList.getJSONObject(i).optString("docCount")

            // Colour depends on both the count and the status; see applyStatusColor.
            applyStatusColor(holder.tilesNoOfItems, tilesList.getJSONObject(i))

            // Every tile needs a status object; its text is both the label and the value tested
            // below for the balloon.
            holder.tilesTypeOfItems.text =
                tilesList.getJSONObject(i).optJSONObject("status")!!.optString("text")
            // isNull is true for a missing key and for JSON null; the text is cleared in that case
            // so a recycled holder does not keep another tile's range.
            if (!tilesList.getJSONObject(i).isNull("dateRange")) {
                holder.tilesDateRange.text =
                    tilesList.getJSONObject(i).optJSONObject("dateRange")!!.optString("text")
            } else {
                holder.tilesDateRange.text = ""
            }

            // Posted so it runs after layout; before layout lineCount is 0 and the check in
            // shrinkWrappedText would never pass.
            holder.tilesTypeOfItems.post { shrinkWrappedText(holder) }

            val density = DisplayConfig.instance.density
            val screenHeight = DisplayConfig.instance.displayHeight
            Logger.instance.logDebug(
                DashboardTilesAdapter::class.java,
                "screenSize  ************* $density"
            )
            Logger.instance.logDebug(
                DashboardTilesAdapter::class.java,
                "heightSize  ************* $screenHeight"
            )
            // Resizing applies only for widths up to 1080 and heights under 2000, and then only
            // within two density bands; for example density 5.42 and height 1920 gives the _92sdp
            // width, and density 5.6 gives _89sdp. A density of exactly 5.45 matches neither band,
            // and the card keeps its layout size.
            if (DisplayConfig.instance.displayWidth <= 1080) {
                if (density > 5.39 && density < 5.45 && screenHeight < 2000) {
                    Logger.instance.logDebug(
                        DashboardTilesAdapter::class.java,
                        "Resizeing Width as ((screenSize > 5.39) && (screenSize < 5.45)) R.dimen._92sdp ************* "
                    )
                    // New RelativeLayout.LayoutParams carry no rules or margins, so anything set
                    // on tilesLayout in XML is replaced along with its size.
                    val params = RelativeLayout.LayoutParams(
                        rCtx.resources.getDimensionPixelSize(R.dimen._92sdp),
                        rCtx.resources.getDimensionPixelSize(R.dimen._100sdp)
                    )
                    holder.tilesLayout.layoutParams = params //causes layout update
                    Logger.instance.logDebug(
                        DashboardTilesAdapter::class.java,
                        "Changed width of Tile - " + "Phone  ************* "
                    )
                } else if (density > 5.45 && density < 5.9 && screenHeight < 2000) {
//            Resize only when Width is less than 1080p
                    Logger.instance.logDebug(
                        DashboardTilesAdapter::class.java,
                        "Resizeing Width as width < 1080 - Phone - R.dimen._90sdp ************* "
                    )
                    val params = RelativeLayout.LayoutParams(
                        rCtx.resources.getDimensionPixelSize(R.dimen._89sdp),
                        rCtx.resources.getDimensionPixelSize(R.dimen._100sdp)
                    )
                    holder.tilesLayout.layoutParams = params //causes layout update
                    Logger.instance.logDebug(
                        DashboardTilesAdapter::class.java,
                        "Changed width of Tile - " + "Phone  ************* "
                    )
                }
            }

            /*BALOON: It is added to showup the balloon window for the
             newly added Questionnaires. */
            if (holder.tilesTypeOfItems.text == "New questionnaires") {
                // The preference must be exactly the string "true"; it is set to "false" before
                // the balloon is scheduled, so later rebinds, including the one setBalloonShown
                // starts, do not schedule it again.
                if (PreferenceStore.get()
                        .getString(PreferenceStore.PreferenceKey.SHOW_NEW_QUETIONNAIRES_DETAILS_CARD) != null &&
                    PreferenceStore.get()
                        .getString(PreferenceStore.PreferenceKey.SHOW_NEW_QUETIONNAIRES_DETAILS_CARD)
                        .equals("true")
                ) {
                    PreferenceStore.get().updateString(
                        PreferenceStore.PreferenceKey.SHOW_NEW_QUETIONNAIRES_DETAILS_CARD, "false"
                    )
                    showNewQuestionnairesBalloon(
                        holder.tilesMaterialCardWrapper,
                        holder.tileBalloon
                    )
                }
            }
            // Set last, so a holder whose binding threw a JSONException earlier gets no click
            // listener for that bind.
            holder.tilesLayout.setOnClickListener(tileClickListener)
        } catch (e: JSONException) {
            // Only JSONException is caught here, for example when getJSONObject is given an index
            // past the array end; the holder is left partly bound.
            Logger.instance.logDebug(
                DashboardTilesAdapter::class.java,
                "Removing Dynamically attached View before Refresh ************* "
            )
        }

    }

    /**
     * Does nothing when no balloon has been built; a real dismiss runs the listener set in
     * showBalloon, which clears balloonShown and hides the balloon view.
     */
    fun dismissBalloon() {
        balloon?.dismiss()
    }

    /**
     * Runs after layout. A label wrapping onto more than three lines drops to 12sp and aligns
     * top-start; labels of three lines or fewer keep their layout size and gravity.
     */
    private fun shrinkWrappedText(holder: TilesViewHolder){
        if (holder.tilesTypeOfItems.lineCount > 3) {
            holder.tilesTypeOfItems.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            holder.tilesTypeOfItems.gravity = Gravity.TOP or Gravity.START
        }
    }

    /** Applies color to tile number text based on WorkQueue state and count */
    private fun applyStatusColor(numberView: AppCompatTextView, tileItem: JSONObject?) {
        // A null item leaves the text colour unchanged.
        if (tileItem != null) {
            // optInt gives 0 for a missing or non-numeric docCount, so such tiles fall to the else
            // branch with the on-primary colour.
            if (tileItem.optInt("docCount") > 0) {
                val status = tileItem.optJSONObject("status")
                // Positive counts are coloured by queue: accent_8 for new items, leads and
                // collaboration requests, negative for needs-attention orders and rejected
                // invoices, and on-primary for the rest; an unknown status value makes valueOf
                // throw.
                when (WorkQueue.valueOf(status!!.optString("value"))) {
                    WorkQueue.LEAD_GROUP_NEW -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.accent_8))
                    }
                    WorkQueue.COLLABORATION_REQUESTS -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.accent_8))
                    }
                    WorkQueue.QUESTIONNAIRES_NEW -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.accent_8))
                    }
                    WorkQueue.PO_GROUP_NEW -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.accent_8))
                    }
                    WorkQueue.PO_GROUP_NEEDS_ATTENTION -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.negative))
                    }
                    WorkQueue.INVOICE_GROUP_REJECTED -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.negative))
                    }
                    WorkQueue.PO_GROUP_TO_CONFIRM -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
                    }
                    WorkQueue.PO_GROUP_TO_SHIP -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
                    }
                    WorkQueue.PO_GROUP_TO_INVOICE -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
                    }
                    WorkQueue.PO_GROUP_ALL -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
                    }
                    WorkQueue.INVOICE_GROUP_PENDING_APPROVAL -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
                    }
                    WorkQueue.INVOICE_GROUP_PENDING_PAYMENT -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
                    }
                    WorkQueue.INVOICE_GROUP_ALL -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
                    }
                    WorkQueue.ENABLEMENT_TASKS -> {
                        numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
                    }
                }
            } else {
                numberView.setTextColor(ColorResolver.instance.getColor(R.color.t1_main_on_primary))
            }
        }
    }


    /** BALOON: Starts */
    /* BALOON: method is added to handles the new questionnaire
    tile view and showup the Baloon window.*/
    fun showNewQuestionnairesBalloon(view: View, balloonView: View) {
        // The cast requires the holder's card wrapper to be a MaterialCardView; it is kept in
        // anchorCard because the balloon is shown only after the delay.
        anchorCard = view as MaterialCardView
        val haveNewQuestionnaires =
            rCtx.resources.getString(R.string.HAVE_NEW_QUESTIONNAIRES)
        val tapHereToNewQuestionnaires =
            String.format(rCtx.resources.getString(R.string.TAP_HERE_TO_NEW_QUESTIONNAIRES))
        // The two strings are joined with an HTML line break because showBalloon builds the
        // balloon with HTML text enabled.
        val boldString = "$haveNewQuestionnaires<br>$tapHereToNewQuestionnaires"

        // Trigger the balloon after a delay of 1 second
        Handler().postDelayed({
            // After one second the balloon is shown against whatever anchorCard holds at that
            // moment.
            showBalloonDelayed(balloonView, this@DashboardTilesAdapter, boldString)
        }, 1000) // Delay in milliseconds (1000ms = 1 second)
    }

    private fun showBalloonDelayed(
        balloonText: View, adapter: DashboardTilesAdapter, boldString: String
    ) {
        // The holder's balloon view is shown first and hidden again by the dismiss listener in
        // showBalloon.
        balloonText.visibility = View.VISIBLE
        adapter.showBalloon(adapter.anchorCard!!, boldString, balloonText)
        // Setting the flag after showing cuts the list to three tiles and rebinds it.
        adapter.setBalloonShown(true)
    }

    /**
     * Every change rebinds all tiles and recomputes getItemCount, so the visible tile count
     * follows the flag at once.
     */
    fun setBalloonShown(shown: Boolean) {
        balloonShown = shown
        notifyDataSetChanged()
    }

    /**
     * A new balloon is built on each call and replaces the balloon field.
     */
    fun showBalloon(view: View, text: String, balloonView: View) {
        // Build the balloon without showing it immediately
        val builder = Balloon.Builder(rCtx).apply {
            setLayout(R.layout.balloon_custom_layout)
            setArrowSize(10)
            setWidth(Integer.MIN_VALUE)
            setPadding(9)
            setArrowPosition(0.16f)
            setCornerRadius(4f)
            setAlpha(1f)
            setTextColorResource(R.color.white)
            setTextIsHtml(true)
            setBackgroundColorResource(R.color.blue1)
            setBalloonAnimation(BalloonAnimation.FADE)
            // The as? cast gives null when the context is not a LifecycleOwner.
            setLifecycleOwner(rCtx as? LifecycleOwner)
            // The balloon does not close on outside touches; it closes through its cross button or
            // dismissBalloon.
            setDismissWhenTouchOutside(false)
        }
        balloon = builder.build()
        balloon?.showAlignBottom(view, 290, 0)

        // Dismissing restores the full tile list and hides the holder's balloon view, undoing
        // showBalloonDelayed.
        balloon?.setOnBalloonDismissListener {
            setBalloonShown(false)
            balloonView.visibility = View.GONE
        }

        // Access custom layout views
        val customLayout = balloon?.getContentView()

        // The cross button comes from balloon_custom_layout; the !! assumes the built balloon has
        // a content view.
        val balloonCross = customLayout!!.findViewById<View>(R.id.balloon_custom_cross) as ImageView
        balloonCross.setOnClickListener { onBalloonCrossClick(this@DashboardTilesAdapter, it) }

    }

    /**
     * Dismisses through the adapter's balloon field, so the dismiss listener above runs.
     */
    private fun onBalloonCrossClick(adapter: DashboardTilesAdapter, view: View) {
        adapter.balloon?.dismiss()
    }

    override fun getItemCount(): Int {
        // For example, six tiles with the balloon shown report 3, while two tiles report 2 whether
        // or not it is shown.
        if (balloonShown && tilesList.length() > 3) {
            // Show only the first three tiles while the balloon is shown
            return 3
        } else {
            return tilesList.length()
        }
    }

    /** BALOON: Ends */
}
