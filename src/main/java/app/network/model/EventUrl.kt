package app.network.model

/**
 * EventUrl holds the URL for a specific event
 */
class EventUrl(private val pEvent: String,val url: String)
