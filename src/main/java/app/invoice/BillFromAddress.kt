/*
 * Pairs a required Address with a name; neither may be null.
 */
package app.invoice

data class BillFromAddress(
    val address: Address,
    val name: String
)
