/*
 * Pairs a display text with its value; both are required, non-null strings.
 */
package order

data class DashboardStatus(
    val text: String,
    val value: String
)
