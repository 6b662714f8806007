package order

/**
 * The timeline events of one order, in the order the server sent them.
 */
data class TimelineResponse(
    val results: List<EventResult>
)
