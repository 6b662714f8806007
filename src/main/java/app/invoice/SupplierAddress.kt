/*
 * Both fields are nullable and default to null, so SupplierAddress() gives an empty instance.
 */
package app.invoice

data class SupplierAddress(
    val address: Address? = null,
    val name: String? = null
)
