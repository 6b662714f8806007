package crm.state

/**
 * Bus event with no data, posted by the list adapters when their last row is removed; as a
 * NoResultsEvent it reaches that event's subscribers too.
 */
class EmptyListEvent : NoResultsEvent()
