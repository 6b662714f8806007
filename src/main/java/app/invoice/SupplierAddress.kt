package app.invoice

/**
 * Both fields default to null, so SupplierAddress() builds a supplier with nothing set.
 */
data class SupplierAddress(
    val address: Address2? = null,
    val name: String? = null
)
