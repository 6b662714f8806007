/*
 * Shows a list of payment terms that arrive as a JSON payload in the fragment's arguments.
 * onCreateView inflates the list layout. onViewCreated sets up the toolbar through the listener,
 * takes the JSONObject from a JSONObjectContainer payload, and turns its "paymentTerms" array into
 * strings for PaymentTermsAdapter.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.sap.ariba.mint.R
import leads.PaymentTermsAdapter
import com.sap.ariba.mint.aribasupplier.Common.Fragments.FragmentHelper.JSONObjectContainer
import app.common.CommonUtils
import app.logging.Logger
import org.json.JSONObject
import screens.FragmentType
import app.ui.BaseSupplierFragment

class PaymentTermsFragment : BaseSupplierFragment() {
    private var paymentListView: ListView? = null
    private var json: JSONObject? = null
    private var paymentTerms: ArrayList<String> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.payment_terms_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listener!!.hideHamburgerIconOnLeft()
        listener!!.showBackIcon()
        listener!!.showToolbar()
        listener!!.showSummary()

        val title = getAttachedActivity()!!.resources.getString(R.string.PAYMENT_TERMS)
        listener!!.setToolbarTitle(title, FragmentType.PaymentTermsFragment)
        val fragmentArgs = fragmentArgs
        if (fragmentArgs != null) {
            val payload = fragmentArgs.payload
            if (payload is JSONObjectContainer) {
                json = payload.json
                val logger = Logger.getInstance()
                logger.logDebug(PaymentTermsFragment::class.java, json!!.toString())
            }
        }

        paymentListView = view.findViewById(R.id.payment_list_view)

        val ptarray = CommonUtils.toStringList(json!!.optJSONArray("paymentTerms"))
        // A new list is built each time the view is created, so terms from an earlier view are
        // replaced rather than added to.
        paymentTerms = ArrayList()
        for (pt in ptarray) {
            paymentTerms.add(pt)
        }
        val array = paymentTerms.toTypedArray()
        paymentListView!!.adapter = null
        paymentListView!!.adapter = PaymentTermsAdapter(getAttachedActivity()!!, array)
    }
}
