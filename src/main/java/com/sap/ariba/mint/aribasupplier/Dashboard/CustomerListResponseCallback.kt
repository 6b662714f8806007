/*
 * Handles the customer list response for the dashboard. It rebuilds the fragment's customerNames
 * and customerObjects lists in step: an optional All Customers entry, then My Customers, then each
 * customer of the first group. It also fills five AppConfig maps keyed by anid from each
 * customer's sourcing and trading flags. It then reads the stored customer name and anid from
 * PreferenceStore, first storing them when there is exactly one sourcing customer, and uses them
 * to decide which dashboard tiles show. A click listener shared by the customer label and the
 * arrow opens a popup list, and picking an item writes the chosen name, id and anid back to
 * PreferenceStore. Any exception, like a network error, is logged and only hides the progress
 * view.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.os.Handler
import android.view.View
import android.widget.AdapterView
import com.sap.ariba.mint.R
import app.common.AppConfig
import app.dashboard.DropdownAdapter
import app.dashboard.DashboardTilesAdapter
import app.network.model.CustomerListResponse
import crypto.keys.PreferenceStore
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONArray
import org.json.JSONObject
import app.logging.Logger
import java.net.URL
import org.greenrobot.eventbus.EventBus

/**
 * Listener for one customer list request that reads and changes DashboardFragment's views, lists
 * and resources directly. customerArray only decides whether My Customers is enabled, and
 * myCustomer supplies the My Customers sourcing and trading flags.
 */
class CustomerListResponseCallback internal constructor(
    private val mainFragment: DashboardFragment,
    private val customerArray: JSONArray?,
    private val myCustomer: JSONObject
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {
        try {
            // New lists on every response keep repeated responses from adding to earlier entries.
            // Names and objects are added in step, so index i in customerNames matches index i in
            // customerObjects, which the item click handler relies on.
            mainFragment.customerNames = ArrayList()

            mainFragment.customerObjects = ArrayList()

            mainFragment.progressView!!.visibility = View.GONE

            // Only the first group's customers are read. A missing groupCustomers or customers
            // key, or an empty group array, throws JSONException and ends in the catch block.
            val customersArray: JSONArray = response.getJSONArray("groupCustomers")
            val groupCustomers: JSONArray = customersArray.getJSONObject(0).getJSONArray("customers")
            val customersObject = JSONObject()

            // All Customers is added only when the customer count is at most
            // AppConfig.getColumnCount(). For example, with a column count of 3, two customers
            // give All Customers, My Customers and the two names, while four customers give My
            // Customers and the four names.
            if (groupCustomers.length() <= AppConfig.getColumnCount()) {

                //add "All Customers" to dropdown
                customersObject.put("name", mainFragment.resources.getString(R.string.ALL_CUSTOMERS))
                customersObject.put("id", 0)
                customersObject.put("disabled", false)
                mainFragment.customerObjects!!.add(customersObject)
                mainFragment.customerNames!!.add(mainFragment.resources.getString(R.string.ALL_CUSTOMERS))
            }

            //add "My Customers" to dropdown
            val myCustomersObject = JSONObject()
            myCustomersObject.put("name", mainFragment.resources.getString(R.string.MY_CUSTOMERS))
            myCustomersObject.put("id", 0)
            // My Customers is always listed, but it is disabled when the customerArray given to
            // the constructor is null or empty.
            myCustomersObject.put("disabled", customerArray == null || customerArray.length() == 0)
            mainFragment.customerObjects!!.add(myCustomersObject)
            mainFragment.customerNames!!.add(mainFragment.resources.getString(R.string.MY_CUSTOMERS))

            // These maps are keyed by each customer's anid. The first three collect customers with
            // a sourcing relationship (name, id and the host of smUrl), and the last two collect
            // those with a trading relationship (name and id). A repeated anid keeps the last
            // customer's values.
            val settingsMap: HashMap<String, String> = HashMap()
            val secondaryMap: HashMap<String, String> = HashMap()
            val filterMap: HashMap<String, String> = HashMap()
            val stateMap: HashMap<String, String> = HashMap()
            val cacheMap: HashMap<String, String> = HashMap()

            //put rest of the customer names to an array
            for (i in 0 until groupCustomers.length()) {
                val obj: JSONObject = groupCustomers.getJSONObject(i)
                val customerName: String = groupCustomers.getJSONObject(i).optString("name")
                // The response's own JSONObject gets disabled=false and is stored as the dropdown
                // entry, so the entry keeps every field, including the anid and id read when it is
                // picked.
                obj.put("disabled", false)
                mainFragment.customerObjects!!.add(obj)
                mainFragment.customerNames!!.add(customerName)

                // checking for sourcing relationship
                if (groupCustomers.getJSONObject(i).optBoolean("hasSourcingRelationship")) {
                    settingsMap[groupCustomers.getJSONObject(i).optString("anid")] =
                        groupCustomers.getJSONObject(i).optString("name")
                    secondaryMap[groupCustomers.getJSONObject(i).optString("anid")] =
                        groupCustomers.getJSONObject(i).optString("id")
                    // An empty or malformed smUrl makes the URL constructor throw. That ends the
                    // whole handler in the catch block before the maps reach AppConfig or the
                    // dropdown is set up.
                    val s = URL(groupCustomers.getJSONObject(i).optString("smUrl"))
                    Logger.getInstance().logDebug(
                        DashboardTilesAdapter::class.java,
                        "sm url  ************* $s"
                    )
                    Logger.getInstance().logDebug(
                        DashboardTilesAdapter::class.java,
                        "sm url host  ************* " + s.host
                    )
                    filterMap[groupCustomers.getJSONObject(i).optString("anid")] = s.host
                }

                // checking for trading relationship
                if (groupCustomers.getJSONObject(i).optBoolean("hasTradingRelationship")) {
                    stateMap[groupCustomers.getJSONObject(i).optString("anid")] =
                        groupCustomers.getJSONObject(i)
                            .optString("name")
                    cacheMap[groupCustomers.getJSONObject(i).optString("anid")] =
                        groupCustomers.getJSONObject(i)
                            .optString("id")
                }
            }
            // All five maps are replaced on every response, not merged, and jsonCache is given the
            // fragment's current customerObjects.
            AppConfig.getInstance().settingsMap = settingsMap
            AppConfig.getInstance().secondaryMap = secondaryMap
            AppConfig.getInstance().filterMap = filterMap
            AppConfig.getInstance().stateMap = stateMap
            AppConfig.getInstance().cacheMap = cacheMap
            AppConfig.getInstance()
                .jsonCache = mainFragment.customerObjects

            // update the customer adapter
            mainFragment.setupCustomerDropdown(
                mainFragment.getBaseActivity(),
                mainFragment.customerNames
            )
            // This block runs only when the group has exactly one customer and that customer has a
            // sourcing relationship.
            if (groupCustomers.length() == 1 && settingsMap.size == 1) {
                // While isVisible is true, the single customer's name, anid and id are stored as
                // the selection and the flag is cleared, so later responses take the else branch.
                if (AppConfig.getInstance().isVisible) {
                    //get customer name, customer Anid, customer Id from logged in customer
                    val groupCustomerArray: JSONArray =
                        response.getJSONArray("groupCustomers").getJSONObject(0)
                            .getJSONArray("customers")
                    for (i in 0 until groupCustomerArray.length()) {
                        val customerName: String = groupCustomerArray.getJSONObject(i)
                            .optString("name")
                        val customerAnid: String = groupCustomerArray.getJSONObject(i)
                            .optString("anid")
                        val customerId: String = groupCustomerArray.getJSONObject(i)
                            .optString("id")
                        PreferenceStore.getInstance().put(
                            PreferenceStore.PreferenceKey.customerNameKey,
                            customerName
                        )
                        PreferenceStore.getInstance().put(
                            PreferenceStore.PreferenceKey.customerAnidKey,
                            customerAnid
                        )
                        PreferenceStore.getInstance().put(
                            PreferenceStore.PreferenceKey.customerIdKey,
                            customerId
                        )
                        AppConfig.getInstance().isVisible = false
                    }
                } else {
                    // Otherwise, when that customer also has a trading relationship and the stored
                    // name is one of the two listed values, the stored anid is set to "0". The !!
                    // throws if no name is stored, which ends in the catch block.
                    if (stateMap.size > 0) {
                        //get customer name
                        val myCustomer: String =
                            PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.customerNameKey)!!
                        //if "All Customers" or "My Customers" is selected,
                        // set customerAnid to 0
                        if (myCustomer == "allCustomers" || myCustomer == "myCustomers") {
                            PreferenceStore.getInstance().put(
                                PreferenceStore.PreferenceKey.customerAnidKey,
                                "0"
                            )
                        }
                    }
                }
            }

            //get customer name
            val customerName: String? =
                PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.customerNameKey)
            // Both values are read after the branch above, so they see anything it just stored. A
            // missing anid throws on !! and ends in the catch block.
            val customerAnid: String =
                PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.customerAnidKey)!!
            // updateSelectedCustomer gets the raw response and the stored anid, which is "0" after
            // All Customers or My Customers is picked in this dropdown.
            mainFragment.updateSelectedCustomer(response, customerAnid)

            // Whether sourcing and trading tiles show for "My Customers", whenever it is picked
            mainFragment.setMyCustomersSourcing(myCustomer.optBoolean("hasSourcingRelationship"))
            mainFragment.setMyCustomersTrading(myCustomer.optBoolean("hasTradingRelationship"))

            //if "All Customers" is selected, check to see if there is sourcing relationship
            if (customerName!!.contains("allCustomers")) {
                // set whether sourcing tiles should show up
                mainFragment.setSourcingTilesVisible(
                    response.optBoolean("hasSourcingRelationship")
                )

                // set whether trading tiles should show up
                mainFragment.setTradingTilesVisible(
                    response.optBoolean("hasTradingRelationship")
                )

                // show dashboard tiles if enabled, else hide the empty and error views
                if (mainFragment.isSourcingEnabled) {
                    mainFragment.showTiles()
                } else {
                    mainFragment.emptyView!!.visibility = View.GONE
                    mainFragment.errorView!!.visibility = View.GONE
                }

            } else if (customerName.contains("myCustomers")) {
                // show dashboard tiles if enabled, else hide the empty and error views
                if (mainFragment.isMyCustomersEnabled) {
                    mainFragment.showTiles()
                } else {
                    mainFragment.emptyView!!.visibility = View.GONE
                    mainFragment.errorView!!.visibility = View.GONE
                }

            } else if (stateMap.containsValue(customerName)) {
                //show dashboard tiles
                mainFragment.showTiles()
            } else {
                mainFragment.emptyView!!.visibility = View.GONE
                mainFragment.errorView!!.visibility = View.GONE
            }
            // updateTilesLayout runs on every pass that reaches this point, whichever branch was
            // taken.
            mainFragment.updateTilesLayout()
            // Each click builds a new DropdownAdapter from the current customerNames and
            // selectedIndex, so the popup reflects the latest response.
            val listener =
                View.OnClickListener { //set customer adapter
                    mainFragment.progressView!!.visibility = View.GONE
                    val customAdapter = DropdownAdapter(

                        mainFragment.getBaseActivity()!!, R.layout.popup_dropdown,
                        mainFragment.customerNames, mainFragment.selectedIndex
                    )
                    mainFragment.customerAdapter = customAdapter
                    mainFragment.popUpDrop!!.setAdapter(mainFragment.customerAdapter)
                    mainFragment.popUpDrop!!.show()
                    // The arrow is flipped with scaleY -1 while the popup is open and set back to
                    // 1 on dismiss or after a pick.
                    mainFragment.ivArrowDrop!!.scaleY = -1f
                    mainFragment.popUpDrop!!.setOnDismissListener { mainFragment.ivArrowDrop!!.scaleY = 1f }
                    mainFragment.popUpDrop!!.listView!!.isVerticalScrollBarEnabled = false
                    mainFragment.popUpDrop!!.listView!!.isFocusable = true

                    //scroll to selected item
                    Handler().postDelayed(
                        {
                            mainFragment.popUpDrop!!.listView!!.smoothScrollToPosition(
                                mainFragment.selectedIndex
                            )
                        },
                        200
                    )

                    //onclick listener on dropdown item
                    mainFragment.popUpDrop!!.listView!!.onItemClickListener =
                        AdapterView.OnItemClickListener { parent, view, i, l ->
                            Handler().postDelayed(
                                {
                                    //set the selected customer name on the label
                                    mainFragment.customerLabel!!.text = mainFragment
                                        .customerNames
                                        .get(i)
                                    mainFragment.progressView!!.visibility = View.GONE
                                    // selectedIndex is the row the next popup highlights and
                                    // scrolls to. refreshTiles runs just below, before the new
                                    // selection is written to PreferenceStore.
                                    mainFragment.selectedIndex = i
                                    mainFragment.popUpDrop!!.dismiss()
                                    mainFragment.ivArrowDrop!!.scaleY = 1f
                                    //refresh dashboard tiles
                                    mainFragment.refreshTiles()

                                    //get customer name from the customer adapter
                                    val selectedCustomer = mainFragment.customerAdapter!!.getItem(i)!!

                                    //default anid is 0
                                    var customerAnid = "0"
                                    Logger.getInstance().logDebug(
                                        DashboardFragment.TAG,
                                        "setCustomerListItemListener() - selectedCustomer - ************* $selectedCustomer"
                                    )

                                    // for All Customers or My Customers reset id and anid to 0,
                                    // else store the details of the selected customer
                                    if (selectedCustomer.equals(
                                            mainFragment.resources
                                                .getString(R.string.ALL_CUSTOMERS)
                                        ) ||
                                        selectedCustomer.equals(
                                            mainFragment.resources
                                                .getString(R.string.MY_CUSTOMERS)
                                        )
                                    ) {
                                        // For All Customers and My Customers, the stored name is
                                        // formatCustomerName's result and both id and anid are
                                        // reset to "0".
                                        val selectedItem: String =
                                            mainFragment.formatCustomerName(
                                                selectedCustomer
                                            )
                                        PreferenceStore.getInstance().put(
                                            PreferenceStore.PreferenceKey.customerNameKey,
                                            selectedItem
                                        )
                                        PreferenceStore.getInstance().put(
                                            PreferenceStore.PreferenceKey.customerIdKey,
                                            "0"
                                        )
                                        PreferenceStore.getInstance().put(
                                            PreferenceStore.PreferenceKey.customerAnidKey,
                                            "0"
                                        )
                                    } else {
                                        // Otherwise each entry whose name equals the picked text
                                        // counts as a match. For each match, its formatted name,
                                        // anid and id are stored and an event is posted, so
                                        // duplicate names would each write and post once.
                                        for (`object` in mainFragment.customerObjects!!) {
                                            if (`object`?.optString("name") == selectedCustomer) {
                                                val actualName: String =
                                                    mainFragment.formatCustomerName(
                                                        selectedCustomer
                                                    )

                                                //get customerAnid of the selected customer
                                                customerAnid = `object`!!.optString("anid")

                                                // store the selected customer name, anid and id
                                                PreferenceStore.getInstance().put(
                                                    PreferenceStore.PreferenceKey.customerNameKey,
                                                    actualName
                                                )
                                                PreferenceStore.getInstance()
                                                    .put(
                                                        PreferenceStore.PreferenceKey.customerAnidKey,
                                                        customerAnid
                                                    )
                                                PreferenceStore.getInstance().put(
                                                    PreferenceStore.PreferenceKey.customerIdKey,
                                                    `object`?.optString("id")
                                                )
                                                // The event wraps customerObjects[i], the entry at
                                                // the clicked row, which for a unique name is the
                                                // matched object because names and objects were
                                                // added in step.
                                                EventBus.getDefault()
                                                    .post(
                                                        CustomerListResponse(
                                                            mainFragment.customerObjects[i]
                                                        )
                                                    )
                                                Logger.getInstance().logDebug(
                                                    DashboardFragment.TAG,
                                                    "setCustomerListItemListener() - SecurityService.Keys.dashboardSelectedCustomerName - ************* " + actualName
                                                )
                                                Logger.getInstance().logDebug(
                                                    DashboardFragment.TAG,
                                                    "setCustomerListItemListener() - SecurityService.Keys.dashboardSelectedCustomerId - ************* " + `object`!!
                                                        .optString("id")
                                                )
                                            }
                                        }
                                    }

                                    // The dropdown is marked hidden after either branch, even when
                                    // no entry matched.
                                    mainFragment.setDropdownVisible(false)
                                },
                                100
                            )
                        }
                }
            mainFragment.customerLabel!!.setOnClickListener(listener)
            mainFragment.ivArrowDrop!!.setOnClickListener(listener)
            // The rebuilt list reaches saveCustomerList only at the end of a successful pass, and
            // a throw anywhere earlier skips it.
            mainFragment.saveCustomerList(mainFragment.customerObjects)
            mainFragment.progressView!!.visibility = View.GONE
        } catch (e: Exception) {
            // Nothing is rolled back here: lists and maps already replaced stay as they are, and
            // only the progress view is hidden.
            Logger.getInstance().logThrowable(
                CustomerListResponseCallback::class.java,
                e
            )
            mainFragment.progressView!!.visibility = View.GONE
        }
    }

    /**
     * A failed request only hides the progress view and leaves the fragment's lists, the AppConfig
     * maps and the stored selection untouched.
     */
    override fun onError(anError: ANError) {
        mainFragment.progressView!!.visibility = View.GONE
    }
}
