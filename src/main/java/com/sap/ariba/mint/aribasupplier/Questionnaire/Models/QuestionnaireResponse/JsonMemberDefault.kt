package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import serialization.JsonName

data class JsonMemberDefault(

	@field:JsonName("poBoxDeviatingCountryCode")
	val poBoxDeviatingCountryCode: Any? = null,

	@field:JsonName("blank")
	val blank: Boolean? = null,

	@field:JsonName("additionalStreetPrefixName")
	val additionalStreetPrefixName: String? = null,

	@field:JsonName("streetSuffixName")
	val streetSuffixName: String? = null,

	@field:JsonName("regionalStructureElementGroupCode")
	val regionalStructureElementGroupCode: String? = null,

	@field:JsonName("additionalStreetSuffixName")
	val additionalStreetSuffixName: String? = null,

	@field:JsonName("regionalStructureDistrictCode")
	val regionalStructureDistrictCode: String? = null,

	@field:JsonName("poBoxAddressMailNonDeliveryReasonCode")
	val poBoxAddressMailNonDeliveryReasonCode: String? = null,

	@field:JsonName("buildingID")
	val buildingID: String? = null,

	@field:JsonName("poBoxLobbyName")
	val poBoxLobbyName: String? = null,

	@field:JsonName("taxJurisdictionCode")
	val taxJurisdictionCode: String? = null,

	@field:JsonName("regionCode")
	val regionCode: Any? = null,

	@field:JsonName("streetName")
	val streetName: String? = null,

	@field:JsonName("additionalRegionalStructureCityCode")
	val additionalRegionalStructureCityCode: String? = null,

	@field:JsonName("regionalStructureAddressConsistencyStatusCode")
	val regionalStructureAddressConsistencyStatusCode: String? = null,

	@field:JsonName("cityName")
	val cityName: String? = null,

	@field:JsonName("timeZoneCode")
	val timeZoneCode: String? = null,

	@field:JsonName("countryCode")
	val countryCode: Any? = null,

	@field:JsonName("streetAddressMailNonDeliveryReasonCode")
	val streetAddressMailNonDeliveryReasonCode: String? = null,

	@field:JsonName("poBoxPostalCode")
	val poBoxPostalCode: String? = null,

	@field:JsonName("poBoxDeviatingCityName")
	val poBoxDeviatingCityName: String? = null,

	@field:JsonName("regionalStructureStreetCode")
	val regionalStructureStreetCode: String? = null,

	@field:JsonName("companyPostalCode")
	val companyPostalCode: String? = null,

	@field:JsonName("poBoxID")
	val poBoxID: String? = null,

	@field:JsonName("additionalHouseID")
	val additionalHouseID: String? = null,

	@field:JsonName("houseID")
	val houseID: String? = null,

	@field:JsonName("districtName")
	val districtName: String? = null,

	@field:JsonName("transportationZoneID")
	val transportationZoneID: String? = null,

	@field:JsonName("streetPostalCode")
	val streetPostalCode: String? = null,

	@field:JsonName("streetPrefixName")
	val streetPrefixName: String? = null,

	@field:JsonName("additionalCityName")
	val additionalCityName: String? = null,

	@field:JsonName("roomID")
	val roomID: String? = null,

	@field:JsonName("floorID")
	val floorID: String? = null,

	@field:JsonName("careOfName")
	val careOfName: String? = null,

	@field:JsonName("poBoxIDVisibleIndicator")
	val poBoxIDVisibleIndicator: Boolean? = null,

	@field:JsonName("regionalStructureCityCode")
	val regionalStructureCityCode: String? = null,

	@field:JsonName("poBoxDeliveryServiceTypeCode")
	val poBoxDeliveryServiceTypeCode: String? = null,

	@field:JsonName("poBoxDeviatingRegionCode")
	val poBoxDeviatingRegionCode: Any? = null,

	@field:JsonName("poBoxDeliveryServiceID")
	val poBoxDeliveryServiceID: String? = null,

	@field:JsonName("poBoxDeviatingRegionalStructureCityCode")
	val poBoxDeviatingRegionalStructureCityCode: String? = null
)
