/*
 * Fills in SearchListView for invoices: tab 1 and the invoices/search path, with an
 * InvoiceListAdapter in search layout that receives each result list.
 */
package search.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.questionnaire.callbacks.ViewCallbacks
import app.search.SearchFragment
import leads.InvoiceListAdapter
import org.json.JSONObject
import types.InvoiceOrderListViewType

/** The invoices page of the global search. */
class SearchInvoiceView(
    ctx: Context,
    lListener: ViewCallbacks,
    selectedTab: Int,
    query: String?,
    searchFragment: SearchFragment
) : SearchListView(ctx, lListener, selectedTab, query, searchFragment, 1, "invoices/search") {

    override fun newAdapter(lListener: ViewCallbacks): RecyclerView.Adapter<*> =
        InvoiceListAdapter(null, lListener, null, InvoiceOrderListViewType.SEARCH_VIEW)

    /**
     * The cast relies on the adapter being the one newAdapter made in SearchListView's init; the
     * items are copied into a new ArrayList.
     */
    override fun replaceItems(adapter: RecyclerView.Adapter<*>, items: List<JSONObject>) =
        (adapter as InvoiceListAdapter).replaceInvoices(ArrayList(items))
}
