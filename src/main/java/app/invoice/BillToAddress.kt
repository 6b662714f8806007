/*
 * Pairs a required name with an optional AddressX and an optional Phone, with no defaults.
 */
package app.invoice

data class BillToAddress(
    val address: AddressX?,
    val name: String,
    val phone: Phone?
)
