/*
 * Builds the search bar shown above the invoice list from the search_bar layout and turns each
 * submitted query into an EventBus event. A submit stores the text as both the current and the
 * earlier query. It then posts a SearchRequest carrying the selected tab when global search is on,
 * or a SearchQueryEvent otherwise. The close and cancel buttons are handled by private companion
 * functions that receive this view as an argument. Callers can seed or restore the query and save
 * the current one to preferences.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView

import com.sap.ariba.mint.R

import org.greenrobot.eventbus.EventBus
import app.common.ColorResolver
import crm.state.SearchQueryEvent
import app.logging.Logger
import crypto.keys.PreferenceStore
import app.search2.SearchRequest

/**
 * This is the invoice search bar section in the invoices list view
 */
class InvoiceListSearchBarCustomView constructor(ctx: Context, attrs: AttributeSet?) : LinearLayout(ctx, attrs) {

    private val context = ctx
    val searchView: SearchView
    val closeButton: ImageView
    private val cancelButton: AppCompatTextView

    /**
     * Chooses which event a submit posts; it is set only through setIsGlobalSearch, which also
     * hides the cancel button.
     */
    private var isGlobalSearch: Boolean = false


    /**
     * Last submitted or seeded query; clearing the field does not reset it, because setQuery with
     * an empty string and no submit leaves it untouched.
     */
    private var currentSearchQuery: String? = null
    /**
     * Query that restoreEarlierSearchQuery puts back into the field; it is updated on submit, on
     * seeding and when the close button is pressed.
     */
    private var earlierSearchQuery: String? = null
    /**
     * Tab index sent with a global SearchRequest; it stays 0 until setCurrentSelectedTab is
     * called.
     */
    private var currentSelectedTab: Int = 0

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.search_bar, this, true)
        searchView = findViewById(R.id.search_view)!!

        closeButton = searchView.findViewById(R.id.search_close_btn)!!

        val txtSearch = searchView.findViewById(R.id.search_src_text) as TextView
        txtSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        txtSearch.text = ""
        txtSearch.setTextColor(ColorResolver.getInstance().getColor(R.color.gray8))
        txtSearch.setHintTextColor(ColorResolver.getInstance().getColor(R.color.gray3))
        txtSearch.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        val searchPlate = searchView.findViewById(androidx.appcompat.R.id.search_plate) as View
        searchPlate.setBackgroundColor(ColorResolver.getInstance().getColor(R.color.white))

        // Keeps the field expanded instead of collapsed to an icon, and drops focus so showing the
        // bar does not take input focus.
        searchView.setIconifiedByDefault(false)
        searchView.isFocusable = false
        searchView.setIconified(false)
        searchView.clearFocus()

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                setCurrentSearchQuery(query)
                earlierSearchQuery = getCurrentSearchQuery()

                if(isGlobalSearch){
                    EventBus.getDefault().post( SearchRequest(query, true, currentSelectedTab) )
                }else{
                    EventBus.getDefault().post(SearchQueryEvent(query))
                }

                // Returning false leaves the SearchView's own submit handling in place after the
                // event is posted.
                return false
            }
        })

        closeButton.setOnClickListener { clearSearchQuery(this,it) }

        cancelButton = findViewById(R.id.search_bar_cancel)!!
        cancelButton.setOnClickListener { onCancelClicked(this,it)}
    }

    fun restoreEarlierSearchQuery(){
        earlierSearchQuery?.let{
            Logger.getInstance().logDebug(logTag, "setEarlierSearchQuery()  oldQuery **************** $earlierSearchQuery" )

            // Fills the field without submitting, so no event is posted until the user submits
            // again.
            searchView.setQuery(earlierSearchQuery,false)
        }
    }

    fun clearSearch(){
        searchView.setQuery("",false)
    }

    fun getCurrentSearchQuery(): String? {
        return currentSearchQuery
    }

    fun getEarlierSearchQuery(): String? {
        return earlierSearchQuery
    }

    fun showCancelButton(){
        cancelButton.visibility = View.VISIBLE
    }

    /**
     * Hides the cancel button on every call, so showCancelButton must come afterwards if the
     * button should stay visible.
     */
    fun setIsGlobalSearch(searchState: Boolean){
        isGlobalSearch = searchState
        cancelButton.visibility = View.GONE
    }

    fun setCurrentSelectedTab(selectedTab: Int){
        currentSelectedTab = selectedTab
    }

    /**
     * Only the stored queries change; the field text stays as it is until
     * restoreEarlierSearchQuery is called.
     */
    fun setSearchQueryWithEarlierState(earlierStateQuery: String){
        currentSearchQuery = earlierStateQuery
        earlierSearchQuery = earlierStateQuery

        Logger.getInstance().logDebug(logTag, "setSearchQueryWithEarlierState()  sQuery **************** $currentSearchQuery" )
        Logger.getInstance().logDebug(logTag, "setSearchQueryWithEarlierState()  oldQuery **************** $earlierSearchQuery" )
    }

    internal fun setCurrentSearchQuery(query: String?){
        currentSearchQuery = query
    }

    /**
     * A null current query is passed to the store as is; any exception from the store is logged
     * and swallowed.
     */
    fun setStateQueryToPreferences(key: String){
        try {
            PreferenceStore.getInstance().put(key, currentSearchQuery)
        }catch (e: Exception){
            Logger.getInstance().logDebug(logTag, "setStateQueryToPreferences()  Error  **************** ${e.message}" )
        }
    }

    companion object SearchBarCompanion {
        private val logTag = InvoiceListSearchBarCustomView::class.java.name

        /**
         * Empties the field without submitting and records the last submitted query as the earlier
         * one. For example, after submitting "acme" and pressing close, a later restore puts
         * "acme" back.
         */
        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun clearSearchQuery(searchBar: InvoiceListSearchBarCustomView, view: View) {
            searchBar.searchView.setQuery("",false)
            searchBar.earlierSearchQuery = searchBar.currentSearchQuery
        }

        // Outside of global search, cancelling clears the search query for listeners
        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun onCancelClicked( searchBar: InvoiceListSearchBarCustomView , view: View ){
            if(!searchBar.isGlobalSearch) {
                EventBus.getDefault().post( SearchQueryEvent(null) )
            }
        }
    }
}
