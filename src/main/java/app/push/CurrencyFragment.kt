/*
 * Shows the server's currency list in a recycler view. onViewCreated sets the toolbar title and
 * fragment callback, finds the recycler container and paints its list white, then calls
 * loadCurrencies. That order matters because the response callback reads the container.
 * loadCurrencies sends the stored selected currency as a query parameter to the currency-list
 * endpoint. On success it hands the response's results array to a CurrencyAdapter.
 */
package app.push

import app.list2.CurrencyAdapter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import app.logging.Logger
import org.json.JSONObject
import screens.FragmentType
import crypto.keys.PreferenceStore
import app.ui.BaseSupplierFragment
import app.common.ColorResolver

class CurrencyFragment : BaseSupplierFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_currency, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler()
        listener!!.setToolbarTitle(getString(R.string.DASHBOARD_CURRENCY), FragmentType.Settings)
        listener!!.setFragmentCallback(this)
        recyclerViewContainer =
            view.findViewById<View>(R.id.recycler_view_container) as RecyclerViewCustomView
        recyclerViewContainer!!.recyclerView
            .setBackgroundColor(ColorResolver.instance.getColor(R.color.white))
        loadCurrencies()
        listener!!.hideTitleContainer()
        listener!!.showSummary()
    }

    private fun loadCurrencies() {
        val groupId = PreferenceStore.instance.getString(PreferenceStore.Keys.selectedCurrency())
        val queryParams = HashMap<String, String>()
        // The !! throws when no selected currency is stored, so no request is sent in that case.
        queryParams["selectedCurrency"] = groupId!!
        NetworkingService.instance.anNewStackAPIsGET(
            "masterdata/currency-list", queryParams, object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    try {
                        val recyclerView: RecyclerView = recyclerViewContainer!!.recyclerView
                        // getJSONArray throws when results is missing or is not an array; the
                        // catch below then logs the message under the class name and no adapter is
                        // set.
                        val jsonArray = response.getJSONArray("results")
                        recyclerView.adapter = CurrencyAdapter(jsonArray)
                    } catch (ex: Exception) {
                        Logger.instance.logDebug(logTag, ex.message)
                    }
                }

                // Network errors are dropped, leaving the list without an adapter.
                override fun onError(anError: ANError) {}
            })
    }

    private var recyclerViewContainer: RecyclerViewCustomView? = null

    companion object {
        private val logTag = CurrencyFragment::class.java.name
    }
}
