/*
 * Shows the "desc" text of an order item under a description toolbar title. onViewCreated sets up
 * the toolbar, registers the fragment as the right-drawer callback, and fills the text view from
 * payload.itemResult.desc. The text view is kept in the companion object, so every instance shares
 * it, and onDestroyView sets it back to null.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.FragmentHelper.JSONObjectContainer
import org.json.JSONObject
import screens.FragmentType
import app.ui.BaseSupplierFragment

class ProductShipAddressFragment : BaseSupplierFragment() {
    private var itemJson: JSONObject? = null
    private var shipDescriptionWrapper: LinearLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.detail_item_product_shipaddress,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shipDescriptionWrapper = view.findViewById(R.id.ship_description_wrapper)

        listener!!.hideHamburgerIconOnLeft()
        listener!!.showBackIcon()
        val title = getString(R.string.DESCRIPTION)
        listener!!.setToolbarTitle(title, FragmentType.OrderDetailItemDescription)
        listener!!.showToolbar()
        listener!!.showSummary()
        listener!!.setRightDrawerCallback(this)

        shipDescriptionView = view.findViewById(R.id.ship_description)

        val fargs = fragmentArgs
        if (fargs != null) {
            // The payload is cast without a check, and json and "itemResult" are read with !!. The
            // arguments must therefore carry a JSONObjectContainer whose JSON has an itemResult
            // object.
            val container = fargs.payload as JSONObjectContainer
            val payload = container.json!!
            val item = payload.optJSONObject("itemResult")
            itemJson = item
            shipDescriptionView!!.text = item!!.optString("desc")
        }
    }

    override fun onDestroyView() {
        // The shared reference is cleared before super so that the text view does not outlive the
        // view it belongs to.
        shipDescriptionView = null
        super.onDestroyView()
    }

    companion object {
        private val TAG = ProductShipAddressFragment::class.java.name
        /**
         * There is one slot for all instances. If a second instance creates its view, it replaces
         * the first one's text view, and the first instance's onDestroyView clears both.
         */
        private var shipDescriptionView: AppCompatTextView? = null
    }
}
