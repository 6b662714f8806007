/*
 * Provides a filter panel with four single-choice lists: date range, status, registration and
 * customer. Each list is a RecyclerView driven by a SettingAdapter, which holds parallel key and
 * value arrays and tracks one selected row. Callers must run setupDateAdapter, setupStatusAdapter,
 * setupRegistrationAdapter and loadCustomers before the panel is used, because the click handlers
 * and setVisibility dereference all the adapters with !!. Every visibility change snapshots the
 * date, status and customer selections; Cancel restores that snapshot, and Done reads the current
 * selections. Both buttons post a QuestionnaireListFilterEvent on the default EventBus.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.common.AppConfig
import app.push.DividerDecoration

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView

import questionnaire.QuestionnaireListFilterEvent

import org.greenrobot.eventbus.EventBus

class QuestionnaireListSettingView : LinearLayout {

    private val dateRecycler: RecyclerViewCustomView
    private val statusRecycler: RecyclerViewCustomView
    private val registrationRecycler: RecyclerViewCustomView
    private val customerRecycler: RecyclerViewCustomView

    /**
     * Each adapter stays null until its setup method runs; each setup call replaces the adapter
     * and discards the old selection.
     */
    private var dateAdapter: SettingAdapter? = null
    private var statusAdapter: SettingAdapter? = null
    private var registrationAdapter: SettingAdapter? = null
    private var customerAdapter: SettingAdapter? = null

    /**
     * These are snapshots written by setVisibility and read back by onCancelClick; registration
     * has no snapshot.
     */
    private var savedDateSelection: Int = 0
    private var values: Array<String?>? = null
    /**
     * This array is parallel to values: index i holds the key of the settings-map entry whose
     * value sits at values[i].
     */
    private var customerKeys: Array<String?>? = null
    private var savedStatusSelection: Int = 0
    private var savedCustomerSelection: Int = 0
    private var filterEnabled: Boolean = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.questionnaire_list_settings, this, true)

        dateRecycler = this.findViewById(R.id.recyler_one)
        statusRecycler = this.findViewById(R.id.recyler_two)
        registrationRecycler = this.findViewById(R.id.recycler_three)
        customerRecycler = this.findViewById(R.id.recycler_four)

        val container = this.findViewById<RelativeLayout>(R.id.container)
        // Registering even an empty handler makes the container clickable, so taps on it are
        // consumed here and do not pass to views behind the panel.
        container.setOnClickListener { v -> onContainerClick(v) }

        val cancelButton = findViewById<AppCompatImageView>(R.id.cancel)
        cancelButton.setOnClickListener { v -> onCancelClick(v) }

        val doneBtn = this.findViewById<AppCompatTextView>(R.id.done)
        // Property initializers run before a secondary constructor's body, so doneClickListener is
        // already set here even though it is declared at the end of the class.
        doneBtn.setOnClickListener(doneClickListener)

        // With nested scrolling off, each list does not dispatch nested scroll events to its
        // parents.
        dateRecycler.recyclerView.isNestedScrollingEnabled = false

        statusRecycler.recyclerView.isNestedScrollingEnabled = false

        registrationRecycler.recyclerView.isNestedScrollingEnabled = false

        customerRecycler.recyclerView.isNestedScrollingEnabled = false

        // Add seprator in reccyler
        dateRecycler.recyclerView.addItemDecoration(DividerDecoration(context))
        statusRecycler.recyclerView.addItemDecoration(DividerDecoration(context))
        registrationRecycler.recyclerView.addItemDecoration(DividerDecoration(context))
        customerRecycler.recyclerView.addItemDecoration(DividerDecoration(context))

        // Clear filter click event
        val clearFilterBtn = this.findViewById<AppCompatTextView>(R.id.clear_filter)
        clearFilterBtn.setOnClickListener { v -> onClearFilterClick(v) }
    }

    // Container on click event
    private fun onContainerClick(v: View) {

    }

    // Oncancel button click event
    private fun onCancelClick(v: View) {
        // Putting back the indices saved at the last visibility change undoes taps made since
        // then; for example, shown with date index 2, tapping row 3 and then Cancel returns the
        // date list to 2.
        dateAdapter!!.setSelectedPosition(savedDateSelection)
        statusAdapter!!.setSelectedPosition(savedStatusSelection)
        customerAdapter!!.setSelectedPosition(savedCustomerSelection)

        // The cancel event carries no selections; only the first flag is true, while Done sets
        // only the last flag.
        var event = QuestionnaireListFilterEvent(null, null, null, null, null, null, true, false, false)

        EventBus.getDefault().post(event)
    }

    // On Clear Filter Button click event
    private fun onClearFilterClick(v: View) {
        // Clearing only moves every checkmark back to row 0 and posts nothing, so the reset takes
        // effect for listeners only when Done is tapped.
        dateAdapter!!.resetToDefault()
        statusAdapter!!.resetToDefault()
        customerAdapter!!.resetToDefault()
        registrationAdapter!!.resetToDefault()

        filterEnabled = false

    }

    // On Done button click event
    private fun onDoneClick(v: View) {

        // Row 0 of the date and status lists yields null for both key and value, but the customer
        // list always yields a real entry. The registration selection is not included in the
        // event.
        val dateId = dateAdapter!!.getSelectedKey()
        val dateName = dateAdapter!!.getSelectedValue()

        val statusId = statusAdapter!!.getSelectedKey()
        val statusName = statusAdapter!!.getSelectedValue()

        val customerId = customerAdapter!!.getSelectedKey()
        val customerName = customerAdapter!!.getSelectedValue()

        val event = QuestionnaireListFilterEvent(dateId, dateName, statusId, statusName, customerId, customerName, false, false, true)
        EventBus.getDefault().post(event)
    }

    // find index of customer key
    private fun findCustomerIndex(customer: String): Int {
        // Without loadCustomers the keys array is all nulls, so no customer name matches and the
        // method falls through to 0.
        if (customerKeys == null) {
            customerKeys = arrayOfNulls(AppConfig.getInstance().getSettingsMap().keys.size)
        }

        // Matches the exact key and returns its index.
        for (i in customerKeys!!.indices) {
            if (customerKeys!![i] == customer) {
                return i
            }
        }

        // An unknown customer falls back to the first row. The first exact match wins, so
        // duplicate keys resolve to the lower index.
        return 0

    }

    // reset selections
    fun resetSelections() {
        // Does the same reset as Clear Filter but leaves filterEnabled untouched.
        dateAdapter!!.resetToDefault()
        statusAdapter!!.resetToDefault()
        customerAdapter!!.resetToDefault()
        registrationAdapter!!.resetToDefault()
    }

    // Load customer in customers adapter
    fun loadCustomers() {
        // Entries are copied in the map's iteration order, and that order becomes the row order;
        // the map's size fixes both array sizes.
        val dataMap = AppConfig.getInstance().getSettingsMap()
        var i = 0
        customerKeys = arrayOfNulls(dataMap.keys.size)
        values = arrayOfNulls(dataMap.keys.size)
        for (entry in dataMap.entries) {
            customerKeys!![i] = entry.key
            values!![i] = entry.value
            i++
        }

        // The customer adapter is built with isCustomer set to true, so row 0 is a real customer
        // and not an "all" row that returns null. Row 0 starts selected.
        customerAdapter = SettingAdapter(dataMap, customerKeys!!, values!!, 0, true)
        customerRecycler.recyclerView.adapter = customerAdapter
    }

    // set status adapter
    fun setupStatusAdapter() {
        // The array sizes come from the map's key count, so the two resource strings must differ;
        // if they were equal, the map would hold one key and writing keys[1] would overflow the
        // array.
        val map = HashMap<String, String>()
        map[resources.getString(R.string.ALL)] = resources.getString(R.string.ALL)
        map[resources.getString(R.string.NEW_TEXT)] = resources.getString(R.string.NEW_TEXT)
        val keys = arrayOfNulls<String>(map.keys.size)

        keys[0] = resources.getString(R.string.ALL)
        keys[1] = resources.getString(R.string.NEW_TEXT)

        val values = arrayOfNulls<String>(map.keys.size)

        values[0] = resources.getString(R.string.ALL)
        values[1] = resources.getString(R.string.NEW_TEXT)

        statusAdapter = SettingAdapter(map, keys, values, 0, false)
        statusRecycler.recyclerView.adapter = statusAdapter

    }

    // Setup date adapter
    fun setupDateAdapter() {
        val map = HashMap<String, String>()
        map[resources.getString(R.string.ALL)] = "All"
        map[resources.getString(R.string.LAST_31_DAYS)] = resources.getString(R.string.LAST_31_DAYS)
        map[resources.getString(R.string.LAST_60_DAYS)] = resources.getString(R.string.LAST_60_DAYS)
        map[resources.getString(R.string.LAST_120_DAYS)] = resources.getString(R.string.LAST_120_DAYS)
        // The four label strings must be distinct, because the keys and values arrays are sized
        // from the map's key count.
        val keys = arrayOfNulls<String>(map.keys.size)

        // Row 0 uses the ALL label as its key, but getSelectedKey turns row 0 into null. Rows 1 to
        // 3 send the strings "31", "60" and "120" as dateId, while the label strings go out as
        // dateName.
        keys[0] = resources.getString(R.string.ALL)
        keys[1] = "31"
        keys[2] = "60"
        keys[3] = "120"

        val values = arrayOfNulls<String>(map.keys.size)

        values[0] = resources.getString(R.string.ALL)
        values[1] = resources.getString(R.string.LAST_31_DAYS)
        values[2] = resources.getString(R.string.LAST_60_DAYS)
        values[3] = resources.getString(R.string.LAST_120_DAYS)

        dateAdapter = SettingAdapter(map, keys, values, 0, false)
        dateRecycler.recyclerView.adapter = dateAdapter
    }

    // Set registration adapter
    fun setupRegistrationAdapter() {
        // There is a single row, and row 0 is the default, so this list always has that row
        // selected.
        val map = HashMap<String, String>()
        map[resources.getString(R.string.REGISTRATION)] = resources.getString(R.string.REGISTRATION)
        val keys = arrayOfNulls<String>(map.keys.size)
        keys[0] = resources.getString(R.string.REGISTRATION)

        val values = arrayOfNulls<String>(map.keys.size)
        values[0] = resources.getString(R.string.REGISTRATION)

        registrationAdapter = SettingAdapter(map, keys, values, 0, false)
        registrationRecycler.recyclerView.adapter = registrationAdapter

    }

    // restoring all selections
    fun restoreSelection(dateIndex: Int, statusIndex: Int, customer: String) {
        // Status and date are restored only when both adapters exist. setIndex does not notify the
        // adapter, so checkmarks update at the next rebind.
        if (statusAdapter != null && dateAdapter != null) {
            statusAdapter!!.setIndex(statusIndex)
            dateAdapter!!.setIndex(dateIndex)
        }
        if (customerAdapter != null) {
            customerAdapter!!.setIndex(findCustomerIndex(customer))
        }
    }

    /**
     * Every visibility change, whether showing or hiding, overwrites the Cancel snapshot with the
     * current selections. This throws if any of the three adapters has not been set up yet.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        savedDateSelection = dateAdapter!!.getSelectedIndex()
        savedStatusSelection = statusAdapter!!.getSelectedIndex()
        savedCustomerSelection = customerAdapter!!.getSelectedIndex()
    }

    // Setting adapter for various listing
    internal inner class SettingAdapter (private val dataMap: HashMap<String, String>?,
                                         private val keys: Array<String?>,
                                         private val values: Array<String?>,
                                         private var selectedPosition: Int, private val isCustomer : Boolean) : RecyclerView.Adapter<SettingViewHolder>() {

        /**
         * This is the path for a row tap and for Cancel; it redraws every row so the checkmark
         * moves to the new position.
         */
        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
            notifyDataSetChanged()
        }

        /**
         * For non-customer lists, position 0 means no filter and returns null; for example, date
         * position 2 returns "60". For the customer list, position 0 returns customerKeys[0].
         */
        fun getSelectedKey(): String? {
            if (selectedPosition == 0 && !isCustomer) return null
            return keys[selectedPosition]
        }

        fun getSelectedValue(): String?{
            if(selectedPosition == 0 && !isCustomer) return null

            return values[selectedPosition]
        }

        fun getSelectedIndex(): Int{
            return selectedPosition
        }

        //Bind Data on View wrt.position
        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            // Titles always come from values[position]; dataMap is used only as a non-null check
            // and never for lookups.
            if (dataMap != null) {
                holder.titleText.text = values[position]
            }

            // Holders are recycled, so the unselected branch must hide the checkmark, or an old
            // checkmark would show on another row.
            if (selectedPosition == position) {
                holder.checkIcon.visibility = View.VISIBLE
            } else {
                holder.checkIcon.visibility = View.GONE
            }

            // The listener reads holder.adapterPosition when tapped instead of capturing position,
            // so it stays correct after rows move.
            holder.container.setOnClickListener { v -> onItemClick(holder, v) }
        }

        //On view created
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.setting_selector_row, parent, false)
            return SettingViewHolder(v)
        }

        /**
         * Row 0 is the default for every list: "all" for date and status, the first entry for
         * customer, and the only entry for registration.
         */
        fun resetToDefault() {
            selectedPosition = 0
            notifyDataSetChanged()
        }

        /**
         * Unlike setSelectedPosition, this sets the index without notifying, so callers rely on a
         * later bind to redraw.
         */
        fun setIndex(index: Int) {
            selectedPosition = index
        }

        //item count
        override fun getItemCount(): Int {
            return keys.size
        }

        /**
         * NO_POSITION occurs when the holder is no longer bound to a row, for example during a
         * layout change; such taps are ignored.
         */
        private fun onItemClick(holder: SettingViewHolder, v: View) {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            setSelectedPosition(position)
        }
    }

    // Setting View Holder
    inner class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val container: FrameLayout
        internal val titleText: AppCompatTextView
        internal val checkIcon: AppCompatImageView

        /**
         * The row layout must contain these three ids with matching view types, or the casts fail
         * when rows are created.
         */
        init {
            titleText = itemView.findViewById(R.id.dialog_message_list_item_text)
            checkIcon = itemView.findViewById(R.id.dialog_message_list_item_image)
            container = itemView.findViewById(R.id.container)
        }
    }

    /*
    * Click listener for done click
    * */
    private val doneClickListener = View.OnClickListener { v -> onDoneClick(v) }

    companion object {
        private val TAG = QuestionnaireListSettingView::class.java.name
    }
}
