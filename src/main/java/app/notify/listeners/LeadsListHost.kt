package app.notify.listeners

/**
 * A leads list that the swipe handlers and the leads pager can update in place.
 */
interface LeadsListHost {
    fun setIsMovedFromLeadsList(isMovedFromLeadsList: Boolean)

    fun setLeadsCurrentPagerTab(leadsPagerTab: Int)

    fun resetLeads()
}
