package crm.state

/**
 * Bus event with no data: a list has no results (left). The pinned views show their no-results
 * text when it arrives.
 */
open class NoResultsEvent
