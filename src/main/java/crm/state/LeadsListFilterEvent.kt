/*
 * Immutable lead filter choice made of type and status key-value pairs, plus pin and cancel flags.
 */
package crm.state

class LeadsListFilterEvent(
    val typeKey: String?,
    val typeValue: String?,
    val statusKey: String?,
    val statusValue: String?,
    val isPinned: Boolean,
    val isCancelled: Boolean
) {

    /**
     * Prints only the type key, type value and pin flag.
     */
    override fun toString(): String {
        return "LeadsListFilterevent{" + ", key='" + typeKey + '\'' + ", pinned=" + isPinned + ", value='" + typeValue + '\'' + '}'
    }
}
