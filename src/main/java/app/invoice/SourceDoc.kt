/*
 * Pairs a required text string with a required value string.
 */
package app.invoice

data class SourceDoc(
    val text: String,
    val value: String
)
