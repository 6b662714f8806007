package app.invoice

/**
 * Wraps the plain Address type, not AddressX; both fields can be null.
 */
data class ShipFromAddressX(
    val address: Address? = null,
    val name: String? = null
)
