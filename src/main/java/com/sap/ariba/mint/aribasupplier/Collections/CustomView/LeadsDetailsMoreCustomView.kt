/*
 * Shows the extra options panel for a lead's details, here a single remind option, inflated from
 * fragment_leads_details_more. setLeadsData must run first, because it stores the detail JSON, the
 * callbacks and the fragment that owns the sliding layer. Pressing remind closes that layer and
 * asks the callbacks to open the LeadsRemindBuyer fragment. The stored detail JSON is passed along
 * wrapped in a JsonContainer.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.sap.ariba.mint.R

import app.questionnaire.callbacks.ViewCallbacks
import de.LeadsDetailFragment
import app.logging.Logger
import navigation.JsonContainer
import navigation.NavigationRequest
import screens.FragmentType

import org.json.JSONObject

/**
 * This is the in-sliding layer in the Details Fragment view of leads details.
 *    - The menu options provided here for the supplier.
 */
class LeadsDetailsMoreCustomView constructor(private val rCtx : Context , attrs : AttributeSet?) : LinearLayout(rCtx, attrs) {

    private var rfxDetail : JSONObject? = null
    private var listener : ViewCallbacks? = null

    // Provides the sliding layer holding these options.
    private var leadsDetailFragment: LeadsDetailFragment? = null

    private val remindButton : LinearLayout

    init {
        (rCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.fragment_leads_details_more, this, true)

        remindButton = findViewById(R.id.leads_details_more_remind)!!
        remindButton.setOnClickListener { onRemindClicked(this,it) }
    }

    private fun openSlidingLayer() {
        // Closes the fragment's sliding layer; throws if setLeadsData has not been called or the
        // fragment returns no sliding layer.
        val slidingLayer = leadsDetailFragment!!.getSlidingLayer()!!
        slidingLayer.closeLayer(true)
    }

    fun setLeadsData(anRFXDetailResult : JSONObject, vListener: ViewCallbacks, leadsDetailFragment: LeadsDetailFragment){
        this.rfxDetail = anRFXDetailResult
        this.listener = vListener

        this.leadsDetailFragment = leadsDetailFragment

        Logger.getInstance().logDebug(logTag, "setLeadsDataAndListener ***********  - anRFXDetailResult" + anRFXDetailResult )
    }

    companion object LeadsDetailsMoreCompanion {
        private val logTag = LeadsDetailsMoreCustomView::class.java.name

        @Suppress("UNUSED", "UNUSED_PARAMETER")
        private fun onRemindClicked(detailsMore : LeadsDetailsMoreCustomView, view: View){
            Logger.getInstance().logDebug(logTag, "leadsDetailsMoreRemind.setOnClickListener *********** " )
            detailsMore.openSlidingLayer()
            // The request names LeadsRemindBuyer and LeadsDetailFragment. rfxDetail and listener
            // must already be set by setLeadsData, or the !! operators throw.
            val request = NavigationRequest(
                    FragmentType.LeadsRemindBuyer,
                    FragmentType.LeadsDetailFragment,
                    JsonContainer(detailsMore.rfxDetail!!),
                    false,
                    null)

            detailsMore.listener!!.openDesiredFragment(request)
        }
    }
}
