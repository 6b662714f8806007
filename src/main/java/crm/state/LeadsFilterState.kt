/*
 * Immutable holder of a filter's type, status, pin flag and pager tab index.
 */
package crm.state

class LeadsFilterState(
    private val type: String?,
    val isForAll: Boolean,
    val filterType: String?,
    val filterStatus: String?,
    val isFilterPinned: Boolean,
    val pagerTab: Int,
)
