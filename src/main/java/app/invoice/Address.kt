/*
 * Holds a postal address where every field is nullable and defaults to null, so any subset can be
 * set.
 */
package app.invoice

data class Address(
    val city: String? = null,
    val countryId: String? = null,
    val postalCode: String? = null,
    val stateAbbrev: String? = null,
    val stateCode: String? = null,
    val street1: String? = null,
    val street2: String? = null,
    val street3: String? = null,
    val street4: String? = null
)
