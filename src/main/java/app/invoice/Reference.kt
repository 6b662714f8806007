/*
 * An invoice reference pair of display text and value.
 */
package app.invoice

data class Reference(
    val text: String,
    val value: String
)
