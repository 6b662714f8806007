/*
 * Holds the same filter fields as the other filter states, plus a widget flag and an integer
 * widget response.
 */
package crm.state

class LeadsWidgetFilterState(
    private val type: String?,
    val isForAll: Boolean,
    val filterType: String?,
    val filterStatus: String?,
    val isFilterPinned: Boolean,
    val isLeadsWidget: Boolean,
    val leadsWidgetResponse: Int,
    val pagerTab: Int,
)
