/*
 * Pairs a display text with its value string.
 */
package app.invoice

/**
 * Both fields are required and non-null.
 */
data class Method(
    val text: String,
    val value: String
)
