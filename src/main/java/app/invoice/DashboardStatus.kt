/*
 * Holds a text and value string pair, equal only when both match.
 */
package app.invoice

data class DashboardStatus(
    val text: String,
    val value: String
)
