/*
 * Holds one message string per address attribute, filled by Gson from a JSON object whose keys are
 * the SerializedName values listed here. The class takes no constructor parameters and every
 * property has an initializer, so Gson can create it through the no-arg constructor, and any key
 * missing from the payload leaves its property as an empty string. The properties are mutable and
 * independent, and no method reads or combines them, so deciding which fields carry a message is
 * up to the code that holds the instance.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

class ExtendedAddressErrorResponse {

    /**
     * Each SerializedName key is spelled exactly like its property; keep the two matching when renaming a
     * property.
     */
    @SerializedName("poBoxIDVisibleIndicatorError")
    var poBoxIDVisibleIndicatorError: String = ""

    /**
     * Every default is an empty string, so a key absent from the JSON and a key sent with an empty
     * value end in the same state; code reading these fields has to test for emptiness, since
     * presence cannot be told apart.
     */
    @SerializedName("countryCodeError")
    var countryCodeError: String = ""

    @SerializedName("regionCodeError")
    var regionCodeError: String = ""

    @SerializedName("cityNameError")
    var cityNameError: String = ""

    @SerializedName("additionalCityNameError")
    var additionalCityNameError: String = ""

    @SerializedName("districtNameError")
    var districtNameError: String = ""

    @SerializedName("streetPostalCodeError")
    var streetPostalCodeError: String = ""

    @SerializedName("poBoxPostalCodeError")
    var poBoxPostalCodeError: String = ""

    @SerializedName("companyPostalCodeError")
    var companyPostalCodeError: String = ""

    @SerializedName("streetPrefixNameError")
    var streetPrefixNameError: String = ""

    @SerializedName("additionalStreetPrefixNameError")
    var additionalStreetPrefixNameError: String = ""

    @SerializedName("streetNameError")
    var streetNameError: String = ""

    @SerializedName("streetSuffixNameError")
    var streetSuffixNameError: String = ""

    @SerializedName("additionalStreetSuffixNameError")
    var additionalStreetSuffixNameError: String = ""

    @SerializedName("additionalHouseIDError")
    var additionalHouseIDError: String = ""

    @SerializedName("buildingIDError")
    var buildingIDError: String = ""

    @SerializedName("roomIDError")
    var roomIDError: String = ""

    @SerializedName("floorIDError")
    var floorIDError: String = ""

    @SerializedName("careOfNameError")
    var careOfNameError: String = ""

    @SerializedName("streetAddressMailNonDeliveryReasonCodeError")
    var streetAddressMailNonDeliveryReasonCodeError: String = ""

    /**
     * The poBoxDeviating properties are separate JSON keys from countryCodeError, regionCodeError
     * and cityNameError, so a message under one group never fills the matching property of the
     * other.
     */
    @SerializedName("poBoxDeviatingCountryCodeError")
    var poBoxDeviatingCountryCodeError: String = ""

    @SerializedName("poBoxDeviatingRegionCodeError")
    var poBoxDeviatingRegionCodeError: String = ""

    @SerializedName("poBoxDeviatingCityNameError")
    var poBoxDeviatingCityNameError: String = ""

    @SerializedName("poBoxLobbyNameError")
    var poBoxLobbyNameError: String = ""

    @SerializedName("poBoxIDError")
    var poBoxIDError: String = ""

    @SerializedName("poBoxAddressMailNonDeliveryReasonCodeError")
    var poBoxAddressMailNonDeliveryReasonCodeError: String = ""

    @SerializedName("poBoxDeliveryServiceIDError")
    var poBoxDeliveryServiceIDError: String = ""

    @SerializedName("poBoxDeliveryServiceTypeCodeError")
    var poBoxDeliveryServiceTypeCodeError: String = ""

    @SerializedName("taxJurisdictionCodeError")
    var taxJurisdictionCodeError: String = ""

    @SerializedName("timeZoneCodeError")
    var timeZoneCodeError: String = ""

    @SerializedName("transportationZoneIDError")
    var transportationZoneIDError: String = ""

    @SerializedName("regionalStructureElementGroupCodeError")
    var regionalStructureElementGroupCodeError: String = ""

    @SerializedName("regionalStructureAddressConsistencyStatusCodeError")
    var regionalStructureAddressConsistencyStatusCodeError: String = ""

    @SerializedName("regionalStructureCityCodeError")
    var regionalStructureCityCodeError: String = ""

    @SerializedName("additionalRegionalStructureCityCodeError")
    var additionalRegionalStructureCityCodeError: String = ""

    @SerializedName("poBoxDeviatingRegionalStructureCityCodeError")
    var poBoxDeviatingRegionalStructureCityCodeError: String = ""

    @SerializedName("regionalStructureDistrictCodeError")
    var regionalStructureDistrictCodeError: String = ""

    @SerializedName("regionalStructureStreetCodeError")
    var regionalStructureStreetCodeError: String = ""

    /**
     * houseIDError is declared far from additionalHouseIDError, but Gson matches properties by key
     * name, so their order in the class has no effect on parsing.
     */
    @SerializedName("houseIDError")
    var houseIDError: String = ""

    @SerializedName("blankError")
    var blankError: String = ""
}
