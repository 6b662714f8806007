/*
 * Feeds a ViewPager with lead list pages that are built on demand. instantiateItem picks a list
 * view by position, adds it to the container and returns the view itself as the page key.
 * isViewFromObject compares that key by identity, and destroyItem removes it. The page count comes
 * from tabCount, and every page shares the same sort order, filters and fragment.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.leads2.AwardedLeadsView
import app.leads2.LeadsInvitedListView
import app.leads2.LeadsListView
import app.leads2.LeadsRespondedListView
import app.questionnaire.callbacks.ViewCallbacks
import com.sap.ariba.mint.R
import de.LeadsListFragment
import views.BaseCardView

/**
 * The leads tabs: matched, invited, responded and awarded, each a list view that loads its own
 * leads with the given sort order and filters.
 */
class LeadsPagerAdapter(private val context: Context, private val listenerPager: ViewCallbacks,
                        private val sortOrder: String, private val tabCount: Int,
                        private val leadsType: String, private val leadsStatus: String,
                        private val isPinned: Boolean, private val isForAll: Boolean,
                        private val llf: LeadsListFragment, private val leadsWidget: Boolean,
                        private val widgetPosition: Int) : PagerAdapter() {

    /**
     * The count is not tied to the four titled tabs: with tabCount 5, position 4 builds another
     * AwardedLeadsView, and getPageTitle falls through to the base class.
     */
    override fun getCount(): Int {
        return tabCount
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            // Titles follow the page order of instantiateItem, from position 0 for matched to
            // position 3 for awarded.
            0 -> context.resources.getString(R.string.MATCHED)
            1 -> context.resources.getString(R.string.INVITED)
            2 -> context.resources.getString(R.string.RESPONDED)
            3 -> context.resources.getString(R.string.AWARDED)
            else -> super.getPageTitle(position)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Empty filter strings mean no filter.
        val type = leadsType.ifEmpty { null }
        val status = leadsStatus.ifEmpty { null }
        // Only the matched tab gets the widget flag and widget position; the other tabs take just
        // the shared arguments.
        val layout: BaseCardView = when (position) {
            0 -> LeadsListView(context, listenerPager, sortOrder, type, status, isPinned, isForAll, llf, leadsWidget, widgetPosition)
            1 -> LeadsInvitedListView(context, listenerPager, sortOrder, type, status, isPinned, isForAll, llf)
            2 -> LeadsRespondedListView(context, listenerPager, sortOrder, type, status, isPinned, isForAll, llf)
            else -> AwardedLeadsView(context, listenerPager, sortOrder, type, status, isPinned, isForAll, llf)
        }
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
