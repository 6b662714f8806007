package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is a non-null String defaulting to empty, so an instance where nothing was set
 * reports every error as empty, never null.
 */
class ExtendedAddressErrorResponse {

    /**
     * Each c_2 key is spelled exactly like its property; keep the two matching when renaming a
     * property.
     */
    @c_2("poBoxIDVisibleIndicatorError")
    var poBoxIDVisibleIndicatorError: String = ""

    @c_2("countryCodeError")
    var countryCodeError: String = ""

    @c_2("regionCodeError")
    var regionCodeError: String = ""

    @c_2("cityNameError")
    var cityNameError: String = ""

    @c_2("additionalCityNameError")
    var additionalCityNameError: String = ""

    @c_2("districtNameError")
    var districtNameError: String = ""

    @c_2("streetPostalCodeError")
    var streetPostalCodeError: String = ""

    @c_2("poBoxPostalCodeError")
    var poBoxPostalCodeError: String = ""

    @c_2("companyPostalCodeError")
    var companyPostalCodeError: String = ""

    @c_2("streetPrefixNameError")
    var streetPrefixNameError: String = ""

    @c_2("additionalStreetPrefixNameError")
    var additionalStreetPrefixNameError: String = ""

    @c_2("streetNameError")
    var streetNameError: String = ""

    @c_2("streetSuffixNameError")
    var streetSuffixNameError: String = ""

    @c_2("additionalStreetSuffixNameError")
    var additionalStreetSuffixNameError: String = ""

    @c_2("additionalHouseIDError")
    var additionalHouseIDError: String = ""

    @c_2("buildingIDError")
    var buildingIDError: String = ""

    @c_2("roomIDError")
    var roomIDError: String = ""

    @c_2("floorIDError")
    var floorIDError: String = ""

    @c_2("careOfNameError")
    var careOfNameError: String = ""

    @c_2("streetAddressMailNonDeliveryReasonCodeError")
    var streetAddressMailNonDeliveryReasonCodeError: String = ""

    /**
     * The poBoxDeviating fields mirror the country, region and city fields above, one error each
     * for the PO box variant.
     */
    @c_2("poBoxDeviatingCountryCodeError")
    var poBoxDeviatingCountryCodeError: String = ""

    @c_2("poBoxDeviatingRegionCodeError")
    var poBoxDeviatingRegionCodeError: String = ""

    @c_2("poBoxDeviatingCityNameError")
    var poBoxDeviatingCityNameError: String = ""

    @c_2("poBoxLobbyNameError")
    var poBoxLobbyNameError: String = ""

    @c_2("poBoxIDError")
    var poBoxIDError: String = ""

    @c_2("poBoxAddressMailNonDeliveryReasonCodeError")
    var poBoxAddressMailNonDeliveryReasonCodeError: String = ""

    @c_2("poBoxDeliveryServiceIDError")
    var poBoxDeliveryServiceIDError: String = ""

    @c_2("poBoxDeliveryServiceTypeCodeError")
    var poBoxDeliveryServiceTypeCodeError: String = ""

    @c_2("taxJurisdictionCodeError")
    var taxJurisdictionCodeError: String = ""

    @c_2("timeZoneCodeError")
    var timeZoneCodeError: String = ""

    @c_2("transportationZoneIDError")
    var transportationZoneIDError: String = ""

    @c_2("regionalStructureElementGroupCodeError")
    var regionalStructureElementGroupCodeError: String = ""

    @c_2("regionalStructureAddressConsistencyStatusCodeError")
    var regionalStructureAddressConsistencyStatusCodeError: String = ""

    @c_2("regionalStructureCityCodeError")
    var regionalStructureCityCodeError: String = ""

    @c_2("additionalRegionalStructureCityCodeError")
    var additionalRegionalStructureCityCodeError: String = ""

    @c_2("poBoxDeviatingRegionalStructureCityCodeError")
    var poBoxDeviatingRegionalStructureCityCodeError: String = ""

    @c_2("regionalStructureDistrictCodeError")
    var regionalStructureDistrictCodeError: String = ""

    @c_2("regionalStructureStreetCodeError")
    var regionalStructureStreetCodeError: String = ""

    @c_2("houseIDError")
    var houseIDError: String = ""

    /**
     * Also defaults to empty, like every other field here.
     */
    @c_2("blankError")
    var blankError: String = ""
}
