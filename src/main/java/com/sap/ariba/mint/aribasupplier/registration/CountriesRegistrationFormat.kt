/*
 * Keeps one process-wide JSON object of per-country address formats for registration. It is seeded
 * from a bundled asset and replaced by the server copy once the request made in
 * getCountryAddressFormat succeeds. The instance property is only a view onto the companion field,
 * so every reader sees the latest value, whether it came from the asset or the server.
 */
package com.sap.ariba.mint.aribasupplier.registration

import app.common.CommonUtils
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class CountriesRegistrationFormat private constructor() {

    fun getCountryAddressFormat() {

        val TAG = CountriesRegistrationFormat::class.java.name
        val _showSpinner = false
        val streamingResponse = false
        val isAleadyDownloadedFileIgnored = true
        val resourceTypeNewStack = "onboarding/countries-address-format"

        NetworkingService.getInstance()
            .anNewStackAPIsGET(
                resourceTypeNewStack,
                null,
                object : JSONObjectRequestListener {
                    // If the asset can't be read here, the !! throws a NullPointerException inside
                    // this callback.
                    override fun onError(apiError: ANError) {
                        // Fall back to the bundled asset when the request fails
                        countriesRegistrationFormat =
                            CommonUtils.readJsonFromAssets("countries_address_regn_format.json")!!

                        Logger.getInstance().logError(
                            TAG,
                            " getCountryAddressFormat() - API Error ************************ " + apiError.message
                        )
                    }

                    override fun onResponse(response: JSONObject?) {
                        // A null body leaves the current value, either the asset or an earlier
                        // server copy, in place.
                        response?.let {
                            countriesRegistrationFormat = it
                            Logger.getInstance().logDebug(
                                TAG,
                                "getCountryAddressFormat() API Success ******* $it"
                            )
                        }
                    }

                }, _showSpinner, streamingResponse, isAleadyDownloadedFileIgnored
            )
    }

    var countriesRegistrationFormat: JSONObject
        get() = COUNTRIES_REGISTRATION_FORMAT
        set(cObject: JSONObject) {
            COUNTRIES_REGISTRATION_FORMAT = cObject
        }

    companion object {
        /**
         * This is read when the companion is first loaded, and a null result from the asset reader
         * makes !! throw, so the class can't load without that asset.
         */
        var COUNTRIES_REGISTRATION_FORMAT = CommonUtils.readJsonFromAssets(
            "countries_address_regn_format.json"
        )!!

        val instance: CountriesRegistrationFormat = CountriesRegistrationFormat()
    }
}
