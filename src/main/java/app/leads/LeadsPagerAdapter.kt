/*
 * Supplies a ViewPager with its tab pages. The page count is the tabCount given at construction,
 * and positions 0 and 1 get titles from string resources. instantiateItem builds a list view for
 * the position, passes it every constructor argument, adds it to the container and returns that
 * view as the page key. Because the key is the view itself, isViewFromObject compares by identity
 * and destroyItem removes the same view from the container.
 */
package app.leads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import app.questionnaire6.QuestionnaireListFragment
import app.questionnaire7.QuestionnaireListView
import app.questionnaire7.OpenQuestionnaireListView
import views.BaseCardView

/**
 * Apart from tabCount, and context also being used for titles, every parameter is only forwarded
 * unchanged to the page views.
 */
class LeadsPagerAdapter internal constructor(private val context: Context, private val listenerPager: ViewCallbacks,
                                             private val sortOrder: String, private val tabCount: Int,
                                             private val leadsType: String, private val leadsStatus: String,
                                             private val isPinned: Boolean, private val tilesFlow: Boolean,
                                             private val llf: QuestionnaireListFragment, private val cList: Int,
                                             private val filterFlow: Boolean) : PagerAdapter() {


    override fun getCount(): Int {
        return tabCount
    }

    /**
     * Identity comparison works because instantiateItem returns the added view itself as the key
     * for its page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Positions past 1 fall back to PagerAdapter's default title, which is null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.resources.getString(R.string.OPEN)
            1 -> context.resources.getString(R.string.COMPLETED)
            else -> super.getPageTitle(position)
        }
        
    }

    /**
     * The view is attached to the container before it is returned; the pager later hands this same
     * object to isViewFromObject and destroyItem.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        var layout: BaseCardView? = null


        // Position 0 (Open) uses OpenQuestionnaireListView and position 1 (Completed) uses
        // QuestionnaireListView. Both receive the same arguments.
        when (position) {
            0 -> layout = OpenQuestionnaireListView(
                context,
                listenerPager,
                sortOrder,
                leadsType,
                leadsStatus,
                isPinned,
                tilesFlow,
                llf,
                cList,
                filterFlow
            )

            1 -> layout = QuestionnaireListView(
                context,
                listenerPager,
                sortOrder,
                leadsType,
                leadsStatus,
                isPinned,
                tilesFlow,
                llf,
                cList,
                filterFlow
            )
        }

        container.addView(layout)
        return layout!!
    }

    /**
     * The cast holds because every key produced by instantiateItem is a View.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
