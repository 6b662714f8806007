package crm.state

/**
 * Bus event with no data; subscribers react to its arrival.
 */
class PinnedLeadsEvent
