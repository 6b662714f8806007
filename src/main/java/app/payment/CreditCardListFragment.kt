/*
 * Shows a list of credit cards taken from the navigation payload and passes selection changes on
 * as an event. onViewCreated reads the "cList" JSON array from a CreditCardListPayload. It gives
 * that array to CreditCardListAdapter, with this fragment as the CreditCardCallback, and then sets
 * up the toolbar through listener. When onCreditCardSelectionChanged is called, the fragment keeps
 * the new array and posts it, wrapped in a JsonFileList, on the default EventBus.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.logging.Logger
import app.ui.BaseSupplierFragment
import navigation.CreditCardListPayload
import screens.FragmentType
import app.payment.ui.CreditCardListAdapter
import app.payment.CreditCardCallback
import com.sap.ariba.mint.R
import questionnaire.data.JsonFileList
import org.json.JSONArray
import org.greenrobot.eventbus.EventBus

class CreditCardListFragment : BaseSupplierFragment(), CreditCardCallback {

    private var rootView: View? = null
    private var context: Context? = null
    private var cardList: JSONArray? = null
    private var listView : ListView? = null

    override fun onCreditCardSelectionChanged(cList: JSONArray) {
        Logger.getInstance().logDebug(TAG, "CreditCardInterface - creditCardSelectionChanged() callback   **************** ")
        this.cardList = cList
        // cardList was just set from a non-null parameter, so the !! cannot throw here.
        EventBus.getDefault().post(JsonFileList(cardList!!))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.payment_credit_card_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootView = view
        context = rootView!!.context

        val request = fragmentArgs
        if (request != null) {
            val payload = request.payload
            if (payload != null) {
                if (payload is CreditCardListPayload) {
                    val data = payload.data
                    // optJSONArray gives null when "cList" is missing or is not an array, and
                    // cardList then stays null.
                    cardList = data!!.optJSONArray("cList")
                }
            }
        }

        listView = rootView!!.findViewById<View>(R.id.payment_listview) as ListView

        // cardList is still null if no CreditCardListPayload arrived or it lacked "cList"; the !!
        // then throws, as it does if baseActivity is null.
        val adapter = CreditCardListAdapter(baseActivity!!, R.layout.payment_creditcard_list, cardList!!, this)
        listView!!.adapter = adapter

        listener!!.showBackIcon()

        listener!!.setToolbarTitle(getString(R.string.PAYMENT_METHODS), FragmentType.CreditCardListFragment)
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.setFragmentCallback(this)
    }


    companion object {

        private val TAG = CreditCardListFragment::class.java.name
    }
}
