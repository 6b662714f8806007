/*
 * Pairs a name with an Address; equality compares both fields.
 */
package app.invoice

data class CustomerAddress(
    val address: Address,
    val name: String
)
