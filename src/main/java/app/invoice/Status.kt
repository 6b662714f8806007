/*
 * Holds a status as a required pair of text and value strings.
 */
package app.invoice

data class Status(
    val text: String,
    val value: String
)
