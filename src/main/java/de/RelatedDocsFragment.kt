/*
 * Lists related documents from the fragment's JSON payload in a RecyclerView held by a custom
 * container view. onViewCreated attaches an empty RelatedDocsAdapter, sets up the toolbar,
 * converts the payload's "relatedDocuments" array into JSONObjects, adds them to the adapter and
 * refreshes the list. On each resume the listener's onStart is called.
 */
package de

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sap.ariba.mint.R
import leads.RelatedDocsAdapter
import com.sap.ariba.mint.aribasupplier.Common.Fragments.CustomView.RecyclerViewCustomView
import com.sap.ariba.mint.aribasupplier.Common.Fragments.FragmentHelper.JSONObjectContainer
import app.common.CommonUtils
import screens.FragmentType
import app.ui.BaseSupplierFragment

class RelatedDocsFragment : BaseSupplierFragment() {
    private var relatedDocsContainer: RecyclerViewCustomView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.related_docs_fragment_recycler_view, container, false)
    }

    override fun onResume() {
        super.onResume()
        listener!!.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        relatedDocsContainer = view.findViewById(R.id.related_docs_recycler_view_container)
        val recyclerView = relatedDocsContainer!!.recyclerView
        recyclerView.adapter = RelatedDocsAdapter(listener!!, getAttachedActivity()!!)

        listener!!.hideHamburgerIconOnLeft()
        listener!!.showBackIcon()
        listener!!.showToolbar()
        listener!!.showSummary()
        val title = getString(R.string.RELATED_DOCUMENTS)
        listener!!.setToolbarTitle(title, FragmentType.RelatedDocsListFragment)
        val fargs = fragmentArgs
        if (fargs != null) {
            // The payload is cast unchecked and its json is read with !!, so the arguments must
            // carry a JSONObjectContainer with non-null JSON.
            val container = fargs.payload as JSONObjectContainer
            val payload = container.json
            val adapter = relatedDocsContainer!!.recyclerView.adapter as RelatedDocsAdapter
            val related = CommonUtils.toJsonObjectList(payload!!.optJSONArray("relatedDocuments"))
            adapter.addDocuments(related)
            // After the documents are added, the whole list is refreshed so the RecyclerView
            // rebinds every row against the new data.
            relatedDocsContainer!!.recyclerView.adapter!!.notifyDataSetChanged()
        }
    }

}
