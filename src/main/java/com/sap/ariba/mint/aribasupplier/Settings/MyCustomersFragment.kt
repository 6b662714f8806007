/*
 * Shows a settings screen that lists customers from the server, with an alphabet index bar for
 * fast scrolling. The first request returns the rows, taken from the first customer group. Only
 * when it answers is the second request sent, and that one returns the ids handed to the adapter,
 * so both are ready before the adapter is built. A custom layout manager checks, on layout,
 * whether every row fits on screen and shows the index bar only when it does not. Toggling a row
 * posts the change through the activity-scoped view model.
 */
package com.sap.ariba.mint.aribasupplier.Settings

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ApiServiceFactory
import app.list2.CustomerAdapter
import app.logging.Logger
import app.settings.network.SettingsApi
import app.settings.network.SettingsRepository
import app.settings.viewmodel.SettingsViewModel
import app.ui.BaseSupplierFragment
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.ViewModelFactory
import `in`.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
import org.json.JSONArray
import org.json.JSONObject
import screens.FragmentType

class MyCustomersFragment:BaseSupplierFragment() {
  companion object{
    private  val logTag = MyCustomersFragment::class.java.name
  }

  private var customerList: IndexFastScrollRecyclerView? = null
  private var customerArray: JSONArray? = null
  /**
   * Ids from the customers/my-customers response; the list is created anew in the first response
   * and filled only in the nested one.
   */
  private var customerIds: MutableList<String>? = null
  /**
   * Latches to true once the bar is shown, so later layout passes skip the fit check; reset here
   * on each view creation.
   */
  private var indexBarShown = false
  // The activity's, so a choice made just before leaving the list is still saved.
  private val viewModel: SettingsViewModel by lazy {
    ViewModelProvider(requireActivity(), ViewModelFactory(SettingsRepository(ApiServiceFactory.create(SettingsApi::class.java))))[SettingsViewModel::class.java]
  }

  override fun onCreateView(inflater:LayoutInflater,container: ViewGroup?,savedInstanceState:Bundle?):View{
    return inflater.inflate(R.layout.fragment_my_customers,container,false)

  }

  override fun onViewCreated(view:View,savedInstanceState:Bundle?){
    super.onViewCreated(view,savedInstanceState)

    handler= Handler()
    var title:String= this.getString(R.string.MY_CUSTOMERS)
    listener!!.setToolbarTitle(title, FragmentType.Settings)
    listener!!.setFragmentCallback(this)
    customerList=view.findViewById<View>(R.id.recycler_view_container) as IndexFastScrollRecyclerView

    indexBarShown = false
    // Hidden until the layout manager has measured whether the rows overflow the screen.
    customerList!!.setIndexBarVisibility(false)

    val endpoint ="customers/all-customers"
    val params:HashMap<String,String> = HashMap()
    NetworkingService.getInstance().anNewStackAPIsGET(endpoint,
        params, object : JSONObjectRequestListener {
      override fun onError(error: ANError) {}

      override fun onResponse(response: JSONObject) {
        // Only the first group's customers are used; a missing key at any level gives an empty
        // array, so later length checks see 0.
        customerArray = response.optJSONArray("groupCustomers")?.optJSONObject(0)
            ?.optJSONArray("customers") ?: JSONArray()
        // A fresh list per response, so ids from an earlier load are not carried into this one.
        customerIds= ArrayList()

        // Nested so that the adapter below is built only after both customerArray and customerIds
        // have been set.
        NetworkingService.getInstance().anNewStackAPIsGET("customers/my-customers",null, object : JSONObjectRequestListener {
          override fun onError(error: ANError) {
          }

          override fun onResponse(response: JSONObject) {
            val jsonArray = response.optJSONArray("customers")!!
            for (f in 0 until jsonArray.length()) {
              customerIds!!.add(jsonArray.optJSONObject(f).optString("id"))
            }
            customerList!!.layoutManager = object : LinearLayoutManager(activity) {
              override fun onLayoutChildren(
                  recycler: RecyclerView.Recycler?,
                  state: RecyclerView.State
              ) {
                super.onLayoutChildren(recycler, state)
                if (!indexBarShown) {
                  // Despite its name, this holds the last visible adapter position, or -1 when no
                  // row is laid out yet.
                  val firstVisibleInListview = findLastVisibleItemPosition()
                  Logger.getInstance().logDebug(logTag,"lastVisiblePosition **************** $firstVisibleInListview")
                  // Keep the index bar hidden while the whole list fits on screen
                  if (firstVisibleInListview != -1) {
                    // With 20 customers and last visible 19, 19 <= 19 keeps the bar hidden and the
                    // flag false, so the check repeats next layout; with last visible 12 the bar
                    // is shown and latched.
                    if (customerArray!!.length() - 1 <= firstVisibleInListview) {
                      Logger.getInstance().logDebug(logTag,"Set  buyerList.setIndexBarVisibility() as false **************** $firstVisibleInListview")
                      customerList!!.setIndexBarVisibility(false)
                      return
                    }
                  }
                  indexBarShown = true
                  customerList!!.setIndexBarVisibility(true)
                }
              }
            }
            // Each change is saved to the server, where the dashboard's customer selector reads it.
            customerList!!.adapter = CustomerAdapter(customerArray!!, customerIds!!) { id, chosen ->
              viewModel.postPersonActionDataFromSettings(id, chosen, "customers/my-customers", null)
            }

            // Applied after the adapter is set, within the same response.
            customerList!!.setIndexBarColor(R.color.blue1)
          }
        })
      }
    })
    // These run right after the requests are started, not after their responses, so the toolbar
    // changes before the list appears.
    listener!!.hideHamburgerIconOnLeft()
    listener!!.showBackIcon()
  }
}
