/*
 * Holds one event record as an immutable data class, with a BigInteger id and a Long timestamp.
 */
package order

import java.math.BigInteger

data class EventResult(
    val category: String,
    val eventType: String,
    val id: BigInteger,
    val message: String,
    val timestamp: Long,
    val title: String,
    val triggeredByOrgName: String
) {
    /**
     * Replaces the generated toString only to print the label Result instead of EventResult,
     * keeping the fields in declaration order.
     */
    override fun toString(): String =
        "Result(category=$category, eventType=$eventType, id=$id, message=$message, timestamp=$timestamp, " +
            "title=$title, triggeredByOrgName=$triggeredByOrgName)"
}
