/*
 * Holds one address-shaped JSON object that Gson maps field by field into the data class below.
 * Nothing here parses or checks values; it only stores what the JSON contained, and a missing key
 * leaves its property null.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

data class JsonMemberDefault(

	@field:SerializedName("poBoxDeviatingCountryCode")
	val poBoxDeviatingCountryCode: Any? = null,

	@field:SerializedName("blank")
	val blank: Boolean? = null,

	@field:SerializedName("additionalStreetPrefixName")
	val additionalStreetPrefixName: String? = null,

	@field:SerializedName("streetSuffixName")
	val streetSuffixName: String? = null,

	@field:SerializedName("regionalStructureElementGroupCode")
	val regionalStructureElementGroupCode: String? = null,

	@field:SerializedName("additionalStreetSuffixName")
	val additionalStreetSuffixName: String? = null,

	@field:SerializedName("regionalStructureDistrictCode")
	val regionalStructureDistrictCode: String? = null,

	@field:SerializedName("poBoxAddressMailNonDeliveryReasonCode")
	val poBoxAddressMailNonDeliveryReasonCode: String? = null,

	@field:SerializedName("buildingID")
	val buildingID: String? = null,

	@field:SerializedName("poBoxLobbyName")
	val poBoxLobbyName: String? = null,

	@field:SerializedName("taxJurisdictionCode")
	val taxJurisdictionCode: String? = null,

	@field:SerializedName("regionCode")
	val regionCode: Any? = null,

	@field:SerializedName("streetName")
	val streetName: String? = null,

	@field:SerializedName("additionalRegionalStructureCityCode")
	val additionalRegionalStructureCityCode: String? = null,

	@field:SerializedName("regionalStructureAddressConsistencyStatusCode")
	val regionalStructureAddressConsistencyStatusCode: String? = null,

	@field:SerializedName("cityName")
	val cityName: String? = null,

	@field:SerializedName("timeZoneCode")
	val timeZoneCode: String? = null,

	@field:SerializedName("countryCode")
	val countryCode: Any? = null,

	@field:SerializedName("streetAddressMailNonDeliveryReasonCode")
	val streetAddressMailNonDeliveryReasonCode: String? = null,

	@field:SerializedName("poBoxPostalCode")
	val poBoxPostalCode: String? = null,

	@field:SerializedName("poBoxDeviatingCityName")
	val poBoxDeviatingCityName: String? = null,

	@field:SerializedName("regionalStructureStreetCode")
	val regionalStructureStreetCode: String? = null,

	@field:SerializedName("companyPostalCode")
	val companyPostalCode: String? = null,

	@field:SerializedName("poBoxID")
	val poBoxID: String? = null,

	@field:SerializedName("additionalHouseID")
	val additionalHouseID: String? = null,

	@field:SerializedName("houseID")
	val houseID: String? = null,

	@field:SerializedName("districtName")
	val districtName: String? = null,

	@field:SerializedName("transportationZoneID")
	val transportationZoneID: String? = null,

	@field:SerializedName("streetPostalCode")
	val streetPostalCode: String? = null,

	@field:SerializedName("streetPrefixName")
	val streetPrefixName: String? = null,

	@field:SerializedName("additionalCityName")
	val additionalCityName: String? = null,

	@field:SerializedName("roomID")
	val roomID: String? = null,

	@field:SerializedName("floorID")
	val floorID: String? = null,

	@field:SerializedName("careOfName")
	val careOfName: String? = null,

	@field:SerializedName("poBoxIDVisibleIndicator")
	val poBoxIDVisibleIndicator: Boolean? = null,

	@field:SerializedName("regionalStructureCityCode")
	val regionalStructureCityCode: String? = null,

	@field:SerializedName("poBoxDeliveryServiceTypeCode")
	val poBoxDeliveryServiceTypeCode: String? = null,

	@field:SerializedName("poBoxDeviatingRegionCode")
	val poBoxDeviatingRegionCode: Any? = null,

	@field:SerializedName("poBoxDeliveryServiceID")
	val poBoxDeliveryServiceID: String? = null,

	@field:SerializedName("poBoxDeviatingRegionalStructureCityCode")
	val poBoxDeviatingRegionalStructureCityCode: String? = null
)
