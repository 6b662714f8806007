/*
 * Event carrying a search query, which may be null.
 */
package crm.state

class SearchQueryEvent(val query: String?)
