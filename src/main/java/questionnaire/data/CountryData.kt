/*
 * Stores a country's name, codes and state list, exposed only through getters. The init block
 * copies each constructor argument into a private field, and nothing assigns the fields after
 * construction.
 */
package questionnaire.data

import org.json.JSONObject

/**
 * Holds a country's name and codes together with its list of states.
 */
class CountryData
constructor(
        states: List<JSONObject>?,
        countryCode: String?,
        country: String?,
        iso2CountryCode: String,
        firstTime: Boolean? = false
) {
    private var country: String? = null
    private var countryCode: String? = null
    private var iso2CountryCode: String = ""
    private var states: List<JSONObject>? = null
    private var firstTime: Boolean = false

    init {
        this.iso2CountryCode = iso2CountryCode
        this.country = country
        this.countryCode = countryCode
        this.states = states
        // A null firstTime leaves the field at false, so null and an omitted argument both end as
        // false.
        if(firstTime !=null)
            this.firstTime = firstTime
    }


    fun getCountry(): String? {
        return country
    }

    fun getCountryCode(): String? {
        return countryCode
    }

    fun getIso2CountryCode(): String {
        return iso2CountryCode
    }

    fun getStates(): List<JSONObject>? {
        return states
    }

}
