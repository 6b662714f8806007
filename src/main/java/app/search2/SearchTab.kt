/*
 * Pairs a query with a tab position that is fixed at construction.
 */
package app.search2

class SearchTab(val query: String, cTabPos: Int) {

    private var tabPos = -1

    init {
        this.tabPos = cTabPos
    }

    fun getTabPos(): Int {
        return tabPos
    }
}
