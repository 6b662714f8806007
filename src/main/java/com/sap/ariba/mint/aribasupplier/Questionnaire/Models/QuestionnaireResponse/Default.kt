package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * This is not a data class, so equals and hashCode compare identity, and no copy or component
 * functions exist. Every field is non-null with a default. An unset text field therefore reads as
 * an empty string rather than null, and callers test for emptiness instead of null.
 */
class Default {
    /**
     * Both Boolean fields start false, so a missing value cannot be told apart from an explicit
     * false.
     */
    @c_2("blank")
    var blank = false

    @c_2("poBoxIDVisibleIndicator")
    var poBoxIDVisibleIndicator = false

    @c_2("countryCode")
    var countryCode = String()

    @c_2("regionCode")
    var regionCode = String()

    @c_2("cityName")
    var cityName = String()

    @c_2("additionalCityName")
    var additionalCityName = String()

    @c_2("districtName")
    var districtName = String()

    @c_2("streetPostalCode")
    var streetPostalCode = String()

    @c_2("poBoxPostalCode")
    var poBoxPostalCode = String()

    @c_2("companyPostalCode")
    var companyPostalCode = String()

    @c_2("streetPrefixName")
    var streetPrefixName = String()

    @c_2("additionalStreetPrefixName")
    var additionalStreetPrefixName = String()

    @c_2("streetName")
    var streetName = String()

    @c_2("streetSuffixName")
    var streetSuffixName = String()

    @c_2("additionalStreetSuffixName")
    var additionalStreetSuffixName = String()

    @c_2("additionalHouseID")
    var additionalHouseID = String()

    @c_2("buildingID")
    var buildingID = String()

    @c_2("roomID")
    var roomID = String()

    @c_2("floorID")
    var floorID = String()

    @c_2("careOfName")
    var careOfName = String()

    @c_2("streetAddressMailNonDeliveryReasonCode")
    var streetAddressMailNonDeliveryReasonCode = String()

    @c_2("poBoxDeviatingCountryCode")
    var poBoxDeviatingCountryCode = String()

    @c_2("poBoxDeviatingRegionCode")
    var poBoxDeviatingRegionCode = String()

    @c_2("poBoxDeviatingCityName")
    var poBoxDeviatingCityName = String()

    @c_2("poBoxLobbyName")
    var poBoxLobbyName = String()

    @c_2("poBoxID")
    var poBoxID = String()

    @c_2("poBoxAddressMailNonDeliveryReasonCode")
    var poBoxAddressMailNonDeliveryReasonCode = String()

    @c_2("poBoxDeliveryServiceID")
    var poBoxDeliveryServiceID = String()

    @c_2("poBoxDeliveryServiceTypeCode")
    var poBoxDeliveryServiceTypeCode = String()

    @c_2("taxJurisdictionCode")
    var taxJurisdictionCode = String()

    @c_2("timeZoneCode")
    var timeZoneCode = String()

    @c_2("transportationZoneID")
    var transportationZoneID = String()

    @c_2("regionalStructureElementGroupCode")
    var regionalStructureElementGroupCode = String()

    @c_2("regionalStructureAddressConsistencyStatusCode")
    var regionalStructureAddressConsistencyStatusCode = String()

    @c_2("regionalStructureCityCode")
    var regionalStructureCityCode = String()

    @c_2("additionalRegionalStructureCityCode")
    var additionalRegionalStructureCityCode = String()

    @c_2("poBoxDeviatingRegionalStructureCityCode")
    var poBoxDeviatingRegionalStructureCityCode = String()

    @c_2("regionalStructureDistrictCode")
    var regionalStructureDistrictCode = String()

    @c_2("regionalStructureStreetCode")
    var regionalStructureStreetCode = String()

    @c_2("houseID")
    var houseID = String()
}
