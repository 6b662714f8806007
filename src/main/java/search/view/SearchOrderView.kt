/*
 * Gives the global search its orders page. SearchListView gets the path "orders/search", and this
 * class supplies the two list hooks: building an order adapter in search mode, and loading result
 * objects into it.
 */
package search.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.questionnaire.callbacks.ViewCallbacks
import app.search.SearchFragment
import leads.OrderListAdapter
import org.json.JSONObject
import types.InvoiceOrderListViewType

/** The orders page of the global search. */
class SearchOrderView(
    ctx: Context,
    lListener: ViewCallbacks,
    selectedTab: Int,
    query: String?,
    searchFragment: SearchFragment
) : SearchListView(ctx, lListener, selectedTab, query, searchFragment, 0, "orders/search") {

    /**
     * Uses the SEARCH_VIEW list type so OrderListAdapter can tell search results from the other
     * order lists; the two nulls are passed as they stand.
     */
    override fun newAdapter(lListener: ViewCallbacks): RecyclerView.Adapter<*> =
        OrderListAdapter(null, lListener, null, InvoiceOrderListViewType.SEARCH_VIEW)

    /**
     * The cast holds only for an adapter made by newAdapter above; any other adapter type throws
     * ClassCastException here.
     */
    override fun replaceItems(adapter: RecyclerView.Adapter<*>, items: List<JSONObject>) =
        (adapter as OrderListAdapter).replaceItems(items)
}
