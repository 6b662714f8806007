/*
 * Holds one payment term as a label string paired with its value.
 */
package app.invoice

data class PaymentTerm(val label: String, val value: String)
