package app.obbetra.model

/**
 * The supplier side of an invitation; country may be missing.
 */
data class VendorInfo(
    val companyName: String = "",
    val country: String? = null
)
