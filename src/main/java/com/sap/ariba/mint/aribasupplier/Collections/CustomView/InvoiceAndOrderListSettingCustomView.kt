/*
 * A filter panel for invoice or order lists: one list picks a status, another picks a customer,
 * and a switch marks pinned. Done publishes these choices as an InvoiceOrderListFilterEvent on
 * EventBus. Both lists use SelectorAdapter, which works in status mode or customer mode depending
 * on its constructor and tracks one selected row. The customer list exists after construction and
 * grows when the customer request answers. The status list exists only after setOrder, and Done
 * and Clear filter read it with !!, so setOrder must run before either is tapped.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.util.Log
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import app.push.DividerDecoration
import crm.state.InvoiceOrderListFilterEvent
import app.logging.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.common.CommonUtils
import org.greenrobot.eventbus.EventBus

class InvoiceAndOrderListSettingCustomView : LinearLayout {
  /**
   * Null until setOrder runs; its rows depend on whether the list shows purchase orders or
   * invoices.
   */
  private var statusAdapter: SelectorAdapter? = null
  /**
   * The constructor replaces this with an adapter seeded with the two fixed customer entries; the
   * empty instance only keeps the field non-null.
   */
  private var customerAdapter: SelectorAdapter = SelectorAdapter(arrayListOf())
  /**
   * A placeholder that the constructor replaces with the layout's switch; that switch is the one
   * read on Done and cleared by Clear filter.
   */
  private var pinnedSwitch: Switch = Switch(context)
  /**
   * Kept as a field so the companion-object handler receives this view explicitly, because
   * companion functions have no instance of their own.
   */
  private val doneClickListener: View.OnClickListener = View.OnClickListener { onDoneClick(this, it) }
  private val firstList: RecyclerViewCustomView
  private val secondList: RecyclerViewCustomView

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    layoutInflater.inflate(R.layout.invoice_order_setting, this, true)
    pinnedSwitch = findViewById(R.id.pinned)!!
    firstList = findViewById(R.id.recyler_one)!!
    secondList = findViewById(R.id.recyler_two)!!
    // Registering even an empty handler makes the container clickable, so taps inside the panel
    // are consumed by it.
    findViewById<LinearLayout>(R.id.container).setOnClickListener { onContainerClick(it) }
    findViewById<AppCompatImageView>(R.id.cancel).setOnClickListener { onCancelClick(it) }
    findViewById<AppCompatImageView>(R.id.done).setOnClickListener(doneClickListener)

    // The customer list starts with two local entries, All customers and My customers, both with
    // id 0. selectedIndex starts at 0, so All customers is preselected, and fetched customers are
    // appended from index 2 onward.
    val customerList: ArrayList<JSONObject> = arrayListOf()
    val x: JSONObject = JSONObject()
    try {
      x.put("name", resources.getString(R.string.ALL_CUSTOMERS))
      x.put("id", 0)
      x.put("disabled", false)
      customerList.add(x)
      val myCustomers: JSONObject = JSONObject()
      myCustomers.put("name", resources.getString(R.string.MY_CUSTOMERS))
      myCustomers.put("id", 0)
      myCustomers.put("disabled", false)
      customerList.add(myCustomers)

    } catch (e: JSONException) {
      Logger.getInstance().logDebug(LOG_TAG, e.message)
    }
    firstList.recyclerView.setNestedScrollingEnabled(false)
    customerAdapter = SelectorAdapter(customerList)
    secondList.recyclerView.setAdapter(customerAdapter)
    secondList.recyclerView.setNestedScrollingEnabled(false)
    firstList.recyclerView.addItemDecoration(DividerDecoration(context))
    secondList.recyclerView.addItemDecoration(DividerDecoration(context))
    // The result arrives later in the listener. This catch covers only failures while issuing the
    // request; they are logged so construction still finishes.
    try {
      loadCustomers()
    } catch (e: Exception) {
      val trace = Log.getStackTraceString(e)
      Logger.getInstance().logError(InvoiceAndOrderListSettingCustomView::class.java, " Exception ********************* " + trace)
    }

    findViewById<AppCompatTextView>(R.id.clear_filter).setOnClickListener { onClearFilterClick(this, it) }
  }

  /**
   * Builds the status list. statusDictionary maps each displayed text to the status code sent with
   * the filter, and statusKeys fixes the row order, which a HashMap does not keep. For isPO the
   * array has 10 slots (All plus nine groups); otherwise it has 6 (All plus five). Calling this
   * again replaces the status adapter, so the selection returns to row 0.
   */
  fun setOrder(isPO: Boolean) {
    val statusDictionary: HashMap<String, String> = HashMap<String, String>()
    // All is row 0 in both modes, and getSelectedStatusLabel returns null for that row instead of
    // looking up this entry.
    statusDictionary.put(resources.getString(R.string.ALL), "All")
    if (isPO) {
      statusDictionary.put(resources.getString(R.string.NEW_TEXT), "PO_GROUP_NEW")
      statusDictionary.put(resources.getString(R.string.TO_CONFIRM), "PO_GROUP_TO_CONFIRM")
      statusDictionary.put(resources.getString(R.string.CONFIRMED), "PO_GROUP_CONFIRMED")
      statusDictionary.put(resources.getString(R.string.TO_SHIP), "PO_GROUP_TO_SHIP")
      statusDictionary.put(resources.getString(R.string.SHIPPED), "PO_GROUP_SHIPPED")
      statusDictionary.put(resources.getString(R.string.TO_INVOICE), "PO_GROUP_TO_INVOICE")
      statusDictionary.put(resources.getString(R.string.INVOICED), "PO_GROUP_INVOICED")
      statusDictionary.put(resources.getString(R.string.FAILED), "PO_GROUP_FAILED")
      statusDictionary.put(resources.getString(R.string.NEEDS_ATTENTION), "PO_GROUP_NEEDS_ATTENTION")
    } else {
      statusDictionary.put(resources.getString(R.string.PENDING_APPROVAL), "INVOICE_GROUP_PENDING_APPROVAL")
      statusDictionary.put(resources.getString(R.string.REJECTED), "INVOICE_GROUP_REJECTED")
      statusDictionary.put(resources.getString(R.string.FAILED), "INVOICE_GROUP_FAILED")
      statusDictionary.put(resources.getString(R.string.APPROVED), "INVOICE_GROUP_APPROVED")
      statusDictionary.put(resources.getString(R.string.PAID), "INVOICE_GROUP_PAID")
    }
    // Sized from the map's key count to match the set calls below; the index each text is set at
    // becomes its row position in the list.
    val statusKeys: Array<String> = if (isPO) Array(statusDictionary.keys.size) { _ -> "" } else Array(statusDictionary.keys.size) { _ -> "" }
    if (isPO) {
      statusKeys.set(0, resources.getString(R.string.ALL))
      statusKeys.set(1, resources.getString(R.string.NEW_TEXT))
      statusKeys.set(2, resources.getString(R.string.TO_CONFIRM))
      statusKeys.set(3, resources.getString(R.string.CONFIRMED))
      statusKeys.set(4, resources.getString(R.string.TO_SHIP))
      statusKeys.set(5, resources.getString(R.string.SHIPPED))
      statusKeys.set(6, resources.getString(R.string.TO_INVOICE))
      statusKeys.set(7, resources.getString(R.string.INVOICED))
      statusKeys.set(8, resources.getString(R.string.FAILED))
      statusKeys.set(9, resources.getString(R.string.NEEDS_ATTENTION))
    } else {
      statusKeys.set(0, resources.getString(R.string.ALL))
      statusKeys.set(1, resources.getString(R.string.PENDING_APPROVAL))
      statusKeys.set(2, resources.getString(R.string.REJECTED))
      statusKeys.set(3, resources.getString(R.string.FAILED))
      statusKeys.set(4, resources.getString(R.string.APPROVED))
      statusKeys.set(5, resources.getString(R.string.PAID))
    }
    statusAdapter = SelectorAdapter(statusDictionary, statusKeys)
    firstList.recyclerView.setAdapter(statusAdapter)
  }

  /**
   * Fetches customers/all-customers and appends the customers of the first groupCustomers entry to
   * the customer adapter.
   */
  private fun loadCustomers() {
    // these parameters are built but not passed to the request
    val params: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
    params.put("includeSourcingCustomers", "true")
    NetworkingService.getInstance().anNewStackAPIsGET("customers/all-customers", null, object : JSONObjectRequestListener {
      override fun onResponse(response: JSONObject) {
        // If groupCustomers or its first element is missing, the callback ends and only the two
        // fixed entries remain. Example: {"groupCustomers":[{"customers":[{"name":"A"}]}]} adds A
        // as row 2.
        val groupCustomers: JSONArray = response.optJSONArray("groupCustomers") ?: return
        val all = groupCustomers.optJSONObject(0) ?: return
        val customersArray: JSONArray? = all.optJSONArray("customers")
        val results: List<JSONObject> = CommonUtils.toJsonObjectList(customersArray)
        customerAdapter.addCustomers(results)
      }

      override fun onError(error: ANError) {

      }
    })
  }

  /**
   * Holds the row's label, its selection icon and the clickable container from
   * setting_selector_row.
   */
  inner class SelectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val label: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.dialog_message_list_item_text)
    val icon: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.dialog_message_list_item_image)
    val container: FrameLayout = itemView.findViewById<FrameLayout>(R.id.container)
  }

  /**
   * One adapter type with two modes: the status constructor sets statusLabels and statusKeys, and
   * the customer constructor sets customers. The other mode's fields stay null, so calling a
   * status getter on a customer adapter, or the reverse, throws on !!.
   */
  inner class SelectorAdapter : RecyclerView.Adapter<SelectorViewHolder> {
    private var statusLabels: HashMap<String, String>? = null
    private var statusKeys: Array<String>? = null
    constructor(strings: HashMap<String, String>, keys: Array<String>) : super() {
      this.statusLabels = strings
      this.statusKeys = keys
    }

    private var customers: MutableList<JSONObject>? = null
    /**
     * Shared by both modes; row 0 is selected at first and after reset.
     */
    private var selectedIndex: Int = 0
    constructor(results: ArrayList<JSONObject>) : super() {
      this.customers = results
    }

    /**
     * Valid only on a customer-mode adapter; a full refresh makes the appended rows appear.
     */
    fun addCustomers(results: List<JSONObject>) {
      customers!!.addAll(results)
      notifyDataSetChanged()
    }

    fun getSelectedCustomer(): JSONObject {
      return customers!!.get(selectedIndex)
    }

    /**
     * Returns the status code for the selected row, or null when row 0 (All) is selected. Example:
     * in invoice mode, row 2 holds the REJECTED text, which maps to INVOICE_GROUP_REJECTED.
     */
    fun getSelectedStatusLabel(): String? {
      return if (selectedIndex == 0) null else statusLabels!!.get(statusKeys!!.get(selectedIndex))
    }

    /**
     * Returns the displayed text of the selected row, including the All text for row 0.
     */
    fun getSelectedStatusKey(): String {
      return statusKeys!!.get(selectedIndex)
    }

    /**
     * A full refresh is needed because the previously selected row must hide its icon while the
     * tapped row shows its own.
     */
    private fun onItemClick(holder: SelectorViewHolder, view: View?) {
      selectedIndex = holder.bindingAdapterPosition
      notifyDataSetChanged()
    }

    fun reset() {
      selectedIndex = 0
      notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SelectorViewHolder, position: Int) {
      // The mode is chosen by statusLabels. When it is non-null the row shows its display text;
      // otherwise it shows the customer's name field, which is empty if absent.
      if (statusLabels != null) {
        holder.label.setText(statusKeys!!.get(position))
      } else if (customers != null) {
        holder.label.setText(customers!!.get(position).optString("name"))
      }

      if (selectedIndex == position) {
        holder.icon.setVisibility(View.VISIBLE)
      } else {
        holder.icon.setVisibility(View.GONE)
      }
      // Set again on every bind, so the listener captures the holder bound now and onItemClick
      // reads that holder's current position.
      holder.container.setOnClickListener { v -> onItemClick(holder, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectorViewHolder {
      val context = parent.context
      val layoutInflater = LayoutInflater.from(context)
      val view = layoutInflater.inflate(R.layout.setting_selector_row, parent, false)
      return SelectorViewHolder(view)
    }

    override fun getItemCount(): Int {
      // The count follows the mode: the size of statusKeys for status rows, the customer count
      // otherwise, and 0 if neither is set.
      return if (statusKeys != null) statusKeys!!.size else if (customers != null) customers!!.size else 0
    }

  }

  companion object {
    private val LOG_TAG: String = InvoiceAndOrderListSettingCustomView::class.java.getName()

    /**
     * Resets both lists to row 0 and unchecks pinned without posting anything; the filter changes
     * only once Done is tapped.
     */
    private fun onClearFilterClick(settingView: InvoiceAndOrderListSettingCustomView, view: View?) {
      settingView.statusAdapter!!.reset()
      settingView.customerAdapter.reset()
      settingView.pinnedSwitch.setChecked(false)
    }

    private fun onContainerClick(view: View?) {}


    /**
     * Posts a filter event with no fields set, unlike Done, which sets isWithData to true.
     */
    private fun onCancelClick(view: View?) {
      EventBus.getDefault().post(InvoiceOrderListFilterEvent())
    }


    /**
     * Gathers the selected customer, status code, status text and pinned state into one event. The
     * event's key receives the status code (null for All), and its value receives the displayed
     * status text.
     */
    private fun onDoneClick(settingView: InvoiceAndOrderListSettingCustomView, view: View?) {
      val selectedCustomer: JSONObject = settingView.customerAdapter.getSelectedCustomer()
      val selectedStatusLabel: String? = settingView.statusAdapter!!.getSelectedStatusLabel()
      val selectedStatusKey: String = settingView.statusAdapter!!.getSelectedStatusKey()
      val isPinned: Boolean = settingView.pinnedSwitch.isChecked()

      val invoiceOrderListFilterEvent: InvoiceOrderListFilterEvent = InvoiceOrderListFilterEvent()
      invoiceOrderListFilterEvent.setCustomerId(selectedCustomer)
      invoiceOrderListFilterEvent.key = selectedStatusLabel
      invoiceOrderListFilterEvent.value = selectedStatusKey
      invoiceOrderListFilterEvent.isPinned = isPinned
      invoiceOrderListFilterEvent.isWithData = true

      EventBus.getDefault().post(invoiceOrderListFilterEvent)
    }


  }


}
