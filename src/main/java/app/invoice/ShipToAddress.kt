package app.invoice

/**
 * Uses AddressX, unlike ShipFromAddress; every field can be null.
 */
data class ShipToAddress(
    val address: AddressX? = null,
    val email: String? = null,
    val name: String? = null,
    val phone: Phone? = null
)
