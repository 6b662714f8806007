/*
 * Builds a filter panel with two single-choice lists, one for lead type and one for status, plus a
 * pinned switch. Each list is backed by an inner SettingAdapter that tracks the index of the
 * selected row. Callers must bind both adapters, through bindTypeAdapter/bindStatusAdapter or the
 * setLeadsList methods, before the view's visibility changes or any button is pressed, because
 * every one of those paths dereferences them with !!. Each visibility change saves the current
 * choices. Cancel restores that saved state and posts a LeadsListFilterEvent with null filters,
 * while done posts one built from the adapters' current selections. Clear filter and
 * resetSelection only reset the controls and post nothing.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.push.DividerDecoration
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import crm.state.LeadsListFilterEvent
import org.greenrobot.eventbus.EventBus

/**
 * Filter panel for the leads list: one single-choice list for type, one for status, and a pinned
 * switch; done and cancel report through EventBus.
 */
class LeadsListSettingCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Null until a bind or setLeadsList method runs; each such call replaces the whole adapter, so
     * the previous selection is lost.
     */
    private var typeAdapter: SettingAdapter? = null
    private var statusAdapter: SettingAdapter? = null
    private val statusRecycler: RecyclerViewCustomView
    private val typeRecycler: RecyclerViewCustomView
    /**
     * Starts as a throwaway instance so the non-null var has a value; init replaces it with the
     * inflated R.id.pinned switch.
     */
    private var pinnedSwitch: Switch = Switch(context)
    private val doneClickListener: View.OnClickListener
    /**
     * The three saved fields are written only by setVisibility and read only by the cancel
     * handler.
     */
    private var savedPinned: Boolean = false
    private var savedTypePosition: Int = 0
    private var savedStatusPosition: Int = 0

    /**
     * Moves both lists back to row 0, the R.string.ALL entry, and clears the switch without
     * posting any event; throws if either adapter has not been bound yet.
     */
    fun resetSelection() {
        typeAdapter!!.resetToDefault()
        statusAdapter!!.resetToDefault()

        pinnedSwitch.isChecked = false
    }


    init {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.leads_list_settings, this, true)
        pinnedSwitch = findViewById(R.id.pinned)!!
        typeRecycler = findViewById(R.id.recyler_one)!!
        statusRecycler = findViewById(R.id.recyler_two)!!
        // An empty listener makes the container clickable, so taps on its background are consumed
        // here rather than passed to views behind the panel.
        findViewById<RelativeLayout>(R.id.container).setOnClickListener { }
        // Cancel puts back the positions saved at the last visibility change, then posts an event
        // whose filter fields are null and whose last flag is true, the reverse of done.
        findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener {
            typeAdapter!!.setSelectedPosition(savedTypePosition)
            statusAdapter!!.setSelectedPosition(savedStatusPosition)
            pinnedSwitch.isChecked = savedPinned
            EventBus.getDefault().post(LeadsListFilterEvent(null, null, null, null, false, true))
        }

        // Done reads selectedKey, which is null for row 0, and selectedLabel from each adapter.
        // For example, status row 1 gives the R.string.OPEN text as the key and "OPEN" as the
        // label.
        doneClickListener = View.OnClickListener {
            LeadsListFilterEvent(
                    typeAdapter!!.selectedKey,
                    typeAdapter!!.selectedLabel,
                    statusAdapter!!.selectedKey,
                    statusAdapter!!.selectedLabel,
                    pinnedSwitch.isChecked,
                    false).also { EventBus.getDefault().post(it) }
        }
        findViewById<AppCompatImageView>(R.id.done).setOnClickListener(doneClickListener)

        // Turns off nested scrolling for both lists, so their scrolling is not coordinated with an
        // enclosing nested-scrolling parent.
        typeRecycler.recyclerView.setNestedScrollingEnabled(false)
        statusRecycler.recyclerView.setNestedScrollingEnabled(false)

        typeRecycler.recyclerView.addItemDecoration(DividerDecoration(context))
        statusRecycler.recyclerView.addItemDecoration(DividerDecoration(context))

        val clearFilterButton = findViewById<AppCompatTextView>(R.id.clear_filter)!!

        // Clear filter only resets the controls; the cleared state is sent out only when done is
        // pressed.
        clearFilterButton.setOnClickListener(View.OnClickListener {
            typeAdapter!!.resetToDefault()
            statusAdapter!!.resetToDefault()
            pinnedSwitch.isChecked = false
        })
    }

    fun setLeadsListPinned(isPinned: Boolean) {}

    /**
     * Rebuilds the status adapter with the given row preselected; position should be 0 to 2, since
     * exactly three keys are created.
     */
    fun setLeadsListStatus(position: Int) {
        // Maps each displayed text to the value that selectedLabel returns for that row.
        val checkedHashMap: HashMap<String, String> = hashMapOf(
                resources.getString(R.string.ALL) to "All",
                resources.getString(R.string.OPEN) to "OPEN",
                resources.getString(R.string.ENDING_SOON) to "ENDING_SOON")
        // The array length comes from the map's key count, three here; the fixed assignments below
        // set the row order, so HashMap iteration order plays no part.
        val keys = arrayOfNulls<String>(checkedHashMap.keys.size)
        keys[0] = resources.getString(R.string.ALL)
        keys[1] = resources.getString(R.string.OPEN)
        keys[2] = resources.getString(R.string.ENDING_SOON)
        statusAdapter = SettingAdapter(checkedHashMap, keys, position)
        statusRecycler.recyclerView.adapter = statusAdapter
    }

    /**
     * Type counterpart of setLeadsListStatus, where the RFI and RFQ rows use the same literal text
     * as both key and value.
     */
    fun setLeadsListType(position: Int) {
        val checkedHashMap: HashMap<String, String> = hashMapOf(
                resources.getString(R.string.ALL) to "All",
                "RFI" to "RFI",
                "RFQ" to "RFQ")
        val keys = arrayOfNulls<String>(checkedHashMap.keys.size)
        keys[0] = resources.getString(R.string.ALL)
        keys[1] = "RFI"
        keys[2] = "RFQ"
        typeAdapter = SettingAdapter(checkedHashMap, keys, position)
        typeRecycler.recyclerView.adapter = typeAdapter
    }

    // Remembers the current choices so that cancel can restore them
    override fun setVisibility(visibility: Int) {
        // Runs on every visibility change, whether showing or hiding, so the saved state is
        // whatever was selected at the most recent change; both adapters must already be bound or
        // the !! reads throw.
        super.setVisibility(visibility)
        savedPinned = pinnedSwitch.isChecked
        savedTypePosition = typeAdapter!!.selectedPosition
        savedStatusPosition = statusAdapter!!.selectedPosition

    }

    /**
     * Binds the type list with row 0 selected; unlike setLeadsListType, it takes no starting
     * position.
     */
    fun bindTypeAdapter() {
        val checkedHashMap: HashMap<String, String> = hashMapOf(
                resources.getString(R.string.ALL) to "All",
                "RFI" to "RFI",
                "RFQ" to "RFQ")

        val keys = arrayOfNulls<String>(checkedHashMap.keys.size)
        keys[0] = resources.getString(R.string.ALL)
        keys[1] = "RFI"
        keys[2] = "RFQ"

        typeAdapter = SettingAdapter(checkedHashMap, keys, 0)
        typeRecycler.recyclerView.adapter = typeAdapter
    }

    /**
     * Status counterpart of bindTypeAdapter, which also starts at row 0.
     */
    fun bindStatusAdapter() {
        val checkedHashMap: HashMap<String, String> = hashMapOf(resources.getString(R.string.ALL) to "All",
                resources.getString(R.string.OPEN) to "OPEN",
                resources.getString(R.string.ENDING_SOON) to "ENDING_SOON")
        val keys = arrayOfNulls<String>(checkedHashMap.keys.size)
        keys[0] = resources.getString(R.string.ALL)
        keys[1] = resources.getString(R.string.OPEN)
        keys[2] = resources.getString(R.string.ENDING_SOON)

        statusAdapter = SettingAdapter(checkedHashMap, keys, 0)
        statusRecycler.recyclerView.adapter = statusAdapter
    }

    companion object {
        private val TAG = LeadsListSettingCustomView::class.java.name
    }

    /**
     * A single-choice adapter in which keys gives the row texts in order and labels maps each text
     * to its value; currentPosition is the only state that changes.
     */
    inner class SettingAdapter(private val labels: HashMap<String, String>?, private val keys: Array<String?>, selectedPosition: Int) : RecyclerView.Adapter<SettingViewHolder>() {

        private var currentPosition: Int = selectedPosition

        val selectedPosition: Int
            get() = currentPosition

        // The first entry stands for "all" and yields no key
        val selectedKey: String?
            get() = if (selectedPosition == 0) {
                null
            } else keys[selectedPosition]

        /**
         * Looks up the value for the selected row's text, so type row 2 gives "RFQ". Unlike
         * selectedKey, row 0 yields "All" here rather than null.
         */
        val selectedLabel: String?
            get() = labels!![keys[selectedPosition]]


        /**
         * notifyDataSetChanged rebinds every row, so the check mark moves to the new position.
         */
        fun setSelectedPosition(selectedPosition: Int) {
            this.currentPosition = selectedPosition
            notifyDataSetChanged()
        }

        fun resetToDefault() {
            currentPosition = 0
            notifyDataSetChanged()
        }

        /**
         * Shows the row's key text only when a label map was supplied, and shows the check image
         * only on the selected row.
         */
        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            if (labels != null) {
                holder.textView.text = keys[position]
            }
            if (selectedPosition == position) {
                holder.imageView.visibility = View.VISIBLE
            } else {
                holder.imageView.visibility = View.GONE
            }

            // Reads the holder's adapter position at click time rather than the position captured
            // at bind, then rebinds all rows to move the check mark.
            holder.containerView.setOnClickListener {
                currentPosition = holder.adapterPosition
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.setting_selector_row, parent, false)
            return SettingViewHolder(v)
        }

        override fun getItemCount(): Int {
            return keys.size
        }
    }

    /**
     * Holds the text, check image and clickable container of a setting_selector_row; a missing id
     * throws when the holder is created.
     */
    inner class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: AppCompatTextView
        val imageView: AppCompatImageView
        val containerView: FrameLayout

        init {
            textView = itemView.findViewById(R.id.dialog_message_list_item_text)!!
            imageView = itemView.findViewById(R.id.dialog_message_list_item_image)!!
            containerView = itemView.findViewById(R.id.container)!!
        }
    }
}
