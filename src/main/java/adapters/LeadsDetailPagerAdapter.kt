/*
 * Serves the pages of a lead to a ViewPager and remembers the page views it creates. setData
 * caches the lead detail and pushes it into the details view if that view exists. instantiateItem
 * replays the cached detail when it builds a details page, so either call order ends with the page
 * showing the data. destroyItem clears the matching reference.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.leads2.LeadsDetailQuestionsView
import app.leads2.LeadsDetailSummaryView
import app.leads2.LeadsDetailView
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import de.LeadsDetailFragment
import org.json.JSONObject
import views.BaseCardView

/**
 * The pages of a lead: its details, its summary and, when the supplier may respond, its questions.
 * Each page view is kept once built, so the fragment can push new details into it.
 */
class LeadsDetailPagerAdapter(private val context: Context, private val rfx: JSONObject,
                              private val listener: ViewCallbacks, private val detailFragment: LeadsDetailFragment,
                              private val respondAllowed: Boolean) : PagerAdapter() {

    /**
     * Each view is null until its page is built and becomes null again after destroyItem, so
     * callers must handle null.
     */
    var leadsDetailView: LeadsDetailView? = null
        private set
    var summaryView: LeadsDetailSummaryView? = null
        private set
    var questionsView: LeadsDetailQuestionsView? = null
        private set
    /**
     * Holds the latest response from setData; before the first call it is null, so a new details
     * page starts empty.
     */
    private var leadDetail: JSONObject? = null

    /**
     * Keeps the lead detail response and shows its links on the details page.
     */
    fun setData(response: JSONObject) {
        leadDetail = response
        leadsDetailView?.setLeadDetail(response)
    }

    /**
     * With respondAllowed false there are two pages, so the questions view is never built and
     * questionsView stays null.
     */
    override fun getCount(): Int = if (respondAllowed) 3 else 2

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.resources.getString(R.string.DETAILS)
            1 -> context.resources.getString(R.string.SUMMARY)
            2 -> context.resources.getString(R.string.QUESTIONS)
            else -> super.getPageTitle(position)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout: BaseCardView = when (position) {
            0 -> LeadsDetailView(context, listener, rfx).also { view ->
                leadsDetailView = view
                leadDetail?.let { view.setLeadDetail(it) }
            }
            1 -> LeadsDetailSummaryView(context, rfx).also { summaryView = it }
            else -> LeadsDetailQuestionsView(context, detailFragment).also { questionsView = it }
        }
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // Example: the details page is destroyed off screen, so leadsDetailView becomes null. A
        // later setData then only updates the cache, and rebuilding position 0 replays it.
        when (`object`) {
            leadsDetailView -> leadsDetailView = null
            summaryView -> summaryView = null
            questionsView -> questionsView = null
        }
    }
}
