/*
 * Mutable holder for a query, a submit flag and a tab position.
 */
package app.search2

class SearchRequest(var query: String, var submit: Boolean, var cTabPos: Int) {

}
