/*
 * Shows a plain list of status strings, one per row with dividers between rows. onViewCreated adds
 * the divider decoration, then binds an adapter and sets up the toolbar only when fragmentArgs
 * hold a StringListWrapper. With any other argument, the list stays empty and the toolbar is left
 * unchanged. The adapter shows each string as given, in list order.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import screens.FragmentType
import app.push.DividerDecoration
import app.ui.BaseSupplierFragment
import attachment.StringListWrapper
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView

class StatusListFragment: BaseSupplierFragment() {

    private lateinit var recyclerContainer: RecyclerViewCustomView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_statuses_layout, container, false)
    }

    override fun onViewCreated(currentView: View, bundle: Bundle?) {
        super.onViewCreated(currentView, bundle)

        recyclerContainer = currentView.findViewById<RecyclerViewCustomView>(R.id.recycler_view_container)
        // Added each time the view is created; it uses the application context.
        recyclerContainer.recyclerView.addItemDecoration(DividerDecoration(baseActivity!!.getApplicationContext()))

        if (fragmentArgs != null) {
            fragmentArgs?.let { args ->
                args.parcelable.let {
                    if (it is StringListWrapper) {
                            bindStatuses(it)
                            // The title is registered under FragmentType.OrderDetail, not a type
                            // of this screen.
                            listener!!.setToolbarTitle(getString(R.string.STATUS), FragmentType.OrderDetail)
                            listener!!.hideHamburgerIconOnLeft()
                            listener!!.showBackIcon()
                        }
                    }
                }
            }
        }

    private fun bindStatuses(container: StringListWrapper) {
        // A null list throws here, because of !!. The adapter keeps this same list reference.
        val statuses = container.getStrings()!!
        recyclerContainer.recyclerView.adapter = StatusAdapter(statuses)
    }

    private inner class StatusAdapter(private val statuses: ArrayList<String>) : RecyclerView.Adapter<StatusViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): StatusViewHolder {
            return StatusViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_statuses_row_layout, viewGroup, false))
        }

        override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
            // Row n shows the n-th string with no formatting.
            holder.statusView.text = statuses[position]
        }

        override fun getItemCount(): Int = statuses.size

    }

    private inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val statusView = itemView.findViewById<AppCompatTextView>(R.id.status)
    }
}
