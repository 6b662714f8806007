package app.network.model

/**
 * EventName holds the name of an event
 */
class EventName (private val pEvent: String)
