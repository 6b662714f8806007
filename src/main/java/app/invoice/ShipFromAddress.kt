/*
 * Pairs an optional Address with an optional name, both defaulting to null.
 */
package app.invoice

data class ShipFromAddress(
    val address: Address? = null,
    val name: String? = null
)
