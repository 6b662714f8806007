/*
 * Event carrying a single integer position, with no range check.
 */
package crm.state

class PositionEvent(val pos: Int)
