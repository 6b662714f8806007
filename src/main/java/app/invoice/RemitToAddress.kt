/*
 * Pairs an optional Address with an optional name; both default to null.
 */
package app.invoice

data class RemitToAddress(val address: Address? = null, val name: String? = null)
