/*
 * Holds one menu entry's key, component, URL and label; only component and label are readable
 * outside.
 */
package menu

class MenuListItem(key: Int, menuListComponent: String, menuListURL: String, menuListLabel: String) {
    private val key: Int = key
    val component: String = menuListComponent
    private val url: String = menuListURL
    val label: String = menuListLabel
}
