package app.invoice

/**
 * Uses AddressX, unlike ShipFromAddressX; every field can be null.
 */
data class ShipToAddressX(
    val address: AddressX? = null,
    val email: String? = null,
    val name: String? = null,
    val phone: Phone? = null
)
