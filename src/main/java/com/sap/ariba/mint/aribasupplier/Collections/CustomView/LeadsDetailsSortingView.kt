/*
 * Presents four sort choices for leads (most recent, ending soon, lowest amount, highest amount)
 * inside a sliding layer. One choice at a time is marked by a visible checkmark and bold text,
 * starting with most recent. Tapping a choice runs a companion handler that resets all four rows,
 * marks the tapped one and posts a TypeEvent with that choice's key string on the EventBus.
 * Tapping the setting container closes the parent sliding layer, while taps on the main container
 * are consumed.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.sap.ariba.mint.R
import com.wunderlist.slidinglayer.SlidingLayer

import org.greenrobot.eventbus.EventBus
import crm.state.TypeEvent
import app.logging.Logger

/**
 * Sort options for leads, shown inside a sliding layer.
 */
class LeadsDetailsSortingView(context: Context, attr: AttributeSet?) : LinearLayout(context, attr) {

    /**
     * Text rows for the four choices; the tapped one is bolded and the rest are reset to normal.
     */
    private val mostRecentView          : AppCompatTextView
    private val endingSoonView          : AppCompatTextView
    private val lowestFirstView         : AppCompatTextView
    private val highestFirstView        : AppCompatTextView

    /**
     * Checkmarks paired with the rows above; the handlers leave exactly one visible.
     */
    private val mostRecentCheck         : AppCompatImageView
    private val endingSoonCheck         : AppCompatImageView
    private val lowestFirstCheck        : AppCompatImageView
    private val highestFirstCheck       : AppCompatImageView

    init {

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.leads_details_sort_layout, this, true)

        Logger.getInstance().logDebug(logTag, "LeadsDetailsSortingView **************** ")
        // Cast with as, so a missing id or a different view type throws while the view is being
        // constructed.
        val mainContainer = findViewById(R.id.leads_details_sort_main_container) as LinearLayout
        val settingContainer = findViewById(R.id.leads_details_sort_setting_container) as FrameLayout

        mostRecentView          = findViewById(R.id.leads_details_sort_most_recent)!!
        endingSoonView          = findViewById(R.id.leads_details_sort_ending_soon)!!
        lowestFirstView         = findViewById(R.id.leads_details_sort_amount_lowest_first)!!
        highestFirstView        = findViewById(R.id.leads_details_sort_amount_highest_first)!!

        mostRecentCheck         = findViewById(R.id.leads_details_sort_most_recent_checkmark)!!
        endingSoonCheck         = findViewById(R.id.leads_details_sort_ending_soon_checkmark)!!
        lowestFirstCheck        = findViewById(R.id.leads_details_sort_amount_lowest_first_checkmark)!!
        highestFirstCheck       = findViewById(R.id.leads_details_sort_amount_highest_first_checkmark)!!


        // The initial state matches selectMostRecent but posts no event, so listeners hear nothing
        // about the default until a row is tapped.
        mostRecentCheck.visibility = View.VISIBLE
        mostRecentView.setTypeface(mostRecentView.typeface, Typeface.BOLD)

        // INVISIBLE, unlike GONE, keeps each checkmark's space, so rows do not shift when the mark
        // moves.
        endingSoonCheck.visibility      = View.INVISIBLE
        lowestFirstCheck.visibility     = View.INVISIBLE
        highestFirstCheck.visibility    = View.INVISIBLE


        settingContainer.setOnClickListener { openSettingsLayer(this,it) }
        mainContainer.setOnClickListener{ ignoreClick(it) }
        mostRecentView.setOnClickListener{ selectMostRecent(this,it) }
        endingSoonView .setOnClickListener{ selectEndingSoon(this,it) }
        lowestFirstView.setOnClickListener{ selectLowestAmount(this,it) }
        highestFirstView.setOnClickListener{ selectHighestAmount(this,it) }
    }

    companion object LeadsDetailsSortingCompanion {
        private val logTag = LeadsDetailsSortingView::class.java.name

        /**
         * Casts the parent to SlidingLayer, so this view must sit directly inside one or the cast
         * throws; closeLayer(true) then closes it.
         */
        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun openSettingsLayer(sorting: LeadsDetailsSortingView, view: View){
            (sorting.parent as SlidingLayer).closeLayer(true)
        }

        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun ignoreClick(view: View){
            // Consumes clicks on the main container so they do not reach the setting container.
        }

        /**
         * Every select handler follows the same pattern. Only the chosen checkmark is made
         * visible, the chosen row is bolded on its current typeface, and the other rows are set
         * back with a null typeface and NORMAL style. The event is posted even when the choice was
         * already selected.
         */
        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun selectMostRecent(sorting: LeadsDetailsSortingView, view: View){
            sorting.mostRecentCheck.visibility = View.VISIBLE
            sorting.endingSoonCheck.visibility = View.INVISIBLE
            sorting.lowestFirstCheck.visibility = View.INVISIBLE
            sorting.highestFirstCheck.visibility = View.INVISIBLE

            sorting.mostRecentView.setTypeface(sorting.mostRecentView.typeface, Typeface.BOLD)
            // A null typeface with NORMAL resets the row to the default font, dropping any custom
            // typeface from the layout.
            sorting.endingSoonView.setTypeface(null, Typeface.NORMAL)
            sorting.lowestFirstView.setTypeface(null, Typeface.NORMAL)
            sorting.highestFirstView.setTypeface(null, Typeface.NORMAL)

            // Listeners receive the key string: MOST_RECENT here, and ENDING_SOONEST,
            // LOWEST_AMOUNT and HIGHEST_AMOUNT in the other handlers.
            EventBus.getDefault().post(TypeEvent("MOST_RECENT"))
        }

        /**
         * Example: tapping ending soon shows only endingSoonCheck, bolds only endingSoonView and
         * posts ENDING_SOONEST.
         */
        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun selectEndingSoon(sorting: LeadsDetailsSortingView, view: View){
            sorting.mostRecentCheck.visibility = View.INVISIBLE
            sorting.endingSoonCheck.visibility = View.VISIBLE
            sorting.lowestFirstCheck.visibility = View.INVISIBLE
            sorting.highestFirstCheck.visibility = View.INVISIBLE

            sorting.mostRecentView.setTypeface(null, Typeface.NORMAL)
            sorting.endingSoonView.setTypeface(sorting.endingSoonView.typeface, Typeface.BOLD)
            sorting.lowestFirstView.setTypeface(null, Typeface.NORMAL)
            sorting.highestFirstView.setTypeface(null, Typeface.NORMAL)

            EventBus.getDefault().post(TypeEvent("ENDING_SOONEST"))
        }

        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun selectLowestAmount(sorting: LeadsDetailsSortingView, view: View){
            sorting.mostRecentCheck.visibility = View.INVISIBLE
            sorting.endingSoonCheck.visibility = View.INVISIBLE
            sorting.lowestFirstCheck.visibility = View.VISIBLE
            sorting.highestFirstCheck.visibility = View.INVISIBLE

            sorting.mostRecentView.setTypeface(null, Typeface.NORMAL)
            sorting.endingSoonView.setTypeface(null, Typeface.NORMAL)
            sorting.lowestFirstView.setTypeface(sorting.lowestFirstView.typeface, Typeface.BOLD)
            sorting.highestFirstView.setTypeface(null, Typeface.NORMAL)

            EventBus.getDefault().post(TypeEvent("LOWEST_AMOUNT"))
        }

        /**
         * Same as selectLowestAmount but with only the highest-amount row marked; posts
         * HIGHEST_AMOUNT.
         */
        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun selectHighestAmount(sorting: LeadsDetailsSortingView, view: View){
            sorting.mostRecentCheck.visibility = View.INVISIBLE
            sorting.endingSoonCheck.visibility = View.INVISIBLE
            sorting.lowestFirstCheck.visibility = View.INVISIBLE
            sorting.highestFirstCheck.visibility = View.VISIBLE

            sorting.mostRecentView.setTypeface(null, Typeface.NORMAL)
            sorting.endingSoonView.setTypeface(null, Typeface.NORMAL)
            sorting.lowestFirstView.setTypeface(null, Typeface.NORMAL)
            sorting.highestFirstView.setTypeface(sorting.highestFirstView.typeface, Typeface.BOLD)

            EventBus.getDefault().post(TypeEvent("HIGHEST_AMOUNT"))
        }
    }
}
