/*
 * Holds one structured postal address parsed by Gson. Each field binds to the JSON key in its
 * annotation, and Gson calls the no-argument constructor first, so any key missing from the
 * payload keeps the default set here: false for the two flags and an empty string for every other
 * field. Street, PO box and regional-structure values sit side by side, with nothing linking them.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property leaves the JSON mapping unchanged as long as its annotation string stays the
 * same.
 */
class Default {
    /**
     * This is a primitive boolean, so Gson skips a JSON null for this key and the value stays
     * false.
     */
    @SerializedName("blank")
    var blank = false

    @SerializedName("poBoxIDVisibleIndicator")
    var poBoxIDVisibleIndicator = false

    /**
     * A JSON null for any String key in this class is written through as null despite the non-null
     * Kotlin type, so code that reads these fields can still meet null.
     */
    @SerializedName("countryCode")
    var countryCode = String()

    @SerializedName("regionCode")
    var regionCode = String()

    @SerializedName("cityName")
    var cityName = String()

    @SerializedName("additionalCityName")
    var additionalCityName = String()

    @SerializedName("districtName")
    var districtName = String()

    @SerializedName("streetPostalCode")
    var streetPostalCode = String()

    @SerializedName("poBoxPostalCode")
    var poBoxPostalCode = String()

    @SerializedName("companyPostalCode")
    var companyPostalCode = String()

    @SerializedName("streetPrefixName")
    var streetPrefixName = String()

    @SerializedName("additionalStreetPrefixName")
    var additionalStreetPrefixName = String()

    @SerializedName("streetName")
    var streetName = String()

    @SerializedName("streetSuffixName")
    var streetSuffixName = String()

    @SerializedName("additionalStreetSuffixName")
    var additionalStreetSuffixName = String()

    @SerializedName("additionalHouseID")
    var additionalHouseID = String()

    @SerializedName("buildingID")
    var buildingID = String()

    @SerializedName("roomID")
    var roomID = String()

    @SerializedName("floorID")
    var floorID = String()

    @SerializedName("careOfName")
    var careOfName = String()

    @SerializedName("streetAddressMailNonDeliveryReasonCode")
    var streetAddressMailNonDeliveryReasonCode = String()

    /**
     * The PO box deviating country, region and city are keys of their own; nothing here falls back
     * to countryCode, regionCode or cityName when they are empty.
     */
    @SerializedName("poBoxDeviatingCountryCode")
    var poBoxDeviatingCountryCode = String()

    @SerializedName("poBoxDeviatingRegionCode")
    var poBoxDeviatingRegionCode = String()

    @SerializedName("poBoxDeviatingCityName")
    var poBoxDeviatingCityName = String()

    @SerializedName("poBoxLobbyName")
    var poBoxLobbyName = String()

    @SerializedName("poBoxID")
    var poBoxID = String()

    @SerializedName("poBoxAddressMailNonDeliveryReasonCode")
    var poBoxAddressMailNonDeliveryReasonCode = String()

    @SerializedName("poBoxDeliveryServiceID")
    var poBoxDeliveryServiceID = String()

    @SerializedName("poBoxDeliveryServiceTypeCode")
    var poBoxDeliveryServiceTypeCode = String()

    @SerializedName("taxJurisdictionCode")
    var taxJurisdictionCode = String()

    @SerializedName("timeZoneCode")
    var timeZoneCode = String()

    @SerializedName("transportationZoneID")
    var transportationZoneID = String()

    /**
     * Regional-structure codes are kept as plain strings, with no format or length check on read.
     */
    @SerializedName("regionalStructureElementGroupCode")
    var regionalStructureElementGroupCode = String()

    @SerializedName("regionalStructureAddressConsistencyStatusCode")
    var regionalStructureAddressConsistencyStatusCode = String()

    @SerializedName("regionalStructureCityCode")
    var regionalStructureCityCode = String()

    @SerializedName("additionalRegionalStructureCityCode")
    var additionalRegionalStructureCityCode = String()

    @SerializedName("poBoxDeviatingRegionalStructureCityCode")
    var poBoxDeviatingRegionalStructureCityCode = String()

    @SerializedName("regionalStructureDistrictCode")
    var regionalStructureDistrictCode = String()

    @SerializedName("regionalStructureStreetCode")
    var regionalStructureStreetCode = String()

    @SerializedName("houseID")
    var houseID = String()
}
