/*
 * Fetches the sourcing customer list over HTTP and stores the parsed results in
 * AppConfig.getMaxPages(). fetchCustomers builds the query and fires a GET. The response comes
 * back asynchronously to CustomerListCallback, which parses the JSON with Gson through
 * parseResponse. Depending on the flag the callback was built with, it stores the results as
 * either the full customer list or the customer subset. Network errors are only logged, so nothing
 * is stored on failure.
 */
package app.common

import android.util.Log
import app.customer.list.CustomerListFragment
import app.logging.Logger
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Customer.CustomersList
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object CustomerListRepository {
    private val tag = TokenUtils::class.java.name
    private val cacheLimit = 120

    /**
     * Any parse failure is logged and replaced by an empty CustomersList, so the callback still
     * proceeds on malformed JSON.
     */
    private fun parseResponse(responseFrom: JSONObject): CustomersList {
        val parser = Gson()
        val type = CustomersListTypeToken().type
        try {
            return parser.fromJson<CustomersList>(responseFrom.toString(), type)
        } catch (e: Exception) {
            Logger.getInstance().logError(CustomerListRepository::class.java, Log.getStackTraceString(e))
            return CustomersList()
        }

    }

    fun fetchCustomers(
        withQuestionnaireCount: Boolean,
        dateRange: Int
    ) {

        val params = HashMap<String, String>()
        params["withQuestionnaireCount"] = withQuestionnaireCount.toString()
        // dateRange is sent only together with the questionnaire count; when the flag is false the
        // server never receives it.
        if (withQuestionnaireCount == true) {
            params["dateRange"] = dateRange.toString()
        }

        NetworkingService.getInstance().anNewStackAPIsGET("customers/all-customers/sourcing",
            params,
            CustomerListCallback(withQuestionnaireCount))

    }

    /**
     * Subclassing TypeToken keeps the generic type CustomersList available at runtime, so Gson can
     * build the right object.
     */
    class CustomersListTypeToken : TypeToken<CustomersList>()

    /**
     * The flag passed to the request is kept here so that the asynchronous response can be routed
     * to the matching AppConfig setter.
     */
    class CustomerListCallback(private val withQuestionnaireCount: Boolean) : JSONObjectRequestListener {
        override fun onError(anError: ANError) {
            Logger.getInstance().logError(CustomerListCallback::class.java, "${anError.errorDetail} ${Log.getStackTraceString(anError)}")
        }

        override fun onResponse(response: JSONObject) {
            Logger.getInstance().logDebug(CustomerListFragment.getTag(), "getCustomerListDataForTiles() - successful **************** ${response}")
            val customersList: CustomersList = parseResponse(response)
            if (withQuestionnaireCount == true) {
                // The results are copied into a new ArrayList before being handed to the setter.
                AppConfig.getMaxPages().setCustomerList(ArrayList(customersList.results))
            }
            else {
                AppConfig.getMaxPages().setCustomerSubset(ArrayList(customersList.results))
            }
        }
    }
}
