/*
 * Holds an address like Address but with countryIsoa3 and no stateCode; every field is nullable
 * and defaults to null.
 */
package app.invoice

data class AddressX(
    val city: String? = null,
    val countryIsoa3: String? = null,
    val countryId: String? = null,
    val postalCode: String? = null,
    val stateAbbrev: String? = null,
    val street1: String? = null,
    val street2: String? = null,
    val street3: String? = null,
    val street4: String? = null
)
