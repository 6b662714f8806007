/*
 * Holds a delivery address in which only postalCode and stateAbbrev may be null.
 */
package order

data class ShipToAddress(
    val city: String,
    val countryId: String,
    val postalCode: String?,
    val stateAbbrev: String?,
    val street1: String
) {
    /**
     * Prints the label ShipToAddressX rather than the class name, and a null postal code or state
     * appears as the text null.
     */
    override fun toString(): String =
        "ShipToAddressX(city=$city, countryId=$countryId, postalCode=$postalCode, stateAbbrev=$stateAbbrev, " +
            "street1=$street1)"
}
