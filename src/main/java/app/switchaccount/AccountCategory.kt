/*
 * Two account groupings, each carrying a display label.
 */
package app.switchaccount

enum class AccountCategory(private val type: String) {
    RECENTLY_ACCESSED("Recently Accessed"),
    ACCOUNTS("Accounts");


    val label: String get() = type
}
