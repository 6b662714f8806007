package util

import java.util.Locale

/**
 * Name of the country with the given two-letter ISO code, in the device language ("US" gives
 * "United States" in English).
 */
fun countryDisplayName(isoA2Code: String): String = Locale("", isoA2Code).displayCountry
