/*
 * Wraps a leads widget response as a private raw string.
 */
package app.network.model

class LeadsWidgetResponse (private val leadsWidgetResponse:String)
