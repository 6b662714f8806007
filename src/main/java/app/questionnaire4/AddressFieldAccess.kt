/*
 * Translates string attribute ids into reads and writes on the fields of an address answer. Values
 * live on extendedAddressAnswer.`default` and error messages live on extendedAddressErrorResponse.
 * The four when-based accessors share one id vocabulary, so an id must appear in each table to
 * round-trip. An id missing from a table reads as null and is ignored on write. getAttributeValue
 * creates the answer object when it is absent, while the setter and both error accessors
 * dereference their objects unchecked, so on a fresh answer a value read must come before a value
 * write.
 */
package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ExtendedAddressAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

/**
 * Holds no instance state; every member lives in the companion object, so callers reach them as
 * AddressFieldAccess.name without creating an instance.
 */
class AddressFieldAccess {
    /**
     * The companion is named, so the same functions can also be reached as
     * AddressFieldAccess.AddressAttributes.name. All state they touch belongs to the AnswersItem
     * or ItemsItem passed in.
     */
    companion object AddressAttributes {
        /**
         * Delegates straight to getAttributeError, so it returns null both for an id with no error
         * set and for an id outside that table. It needs
         * currentAnswer.extendedAddressErrorResponse to exist already.
         */
        fun errorText(attributeId: String, currentAnswer: AnswersItem): String? = getAttributeError(attributeId, currentAnswer)

        /**
         * Gives the same result as shouldShowAttribute with the arguments in the same order; see
         * that method for which ids pass when the full view is off.
         */
        fun isVisible(fullAddressView: Boolean, attributeId: String): Boolean = shouldShowAttribute(fullAddressView, attributeId)

        /**
         * Searches only the direct children of parentQuestion and one level below them, returning
         * the first hit in list order. A child with an answerType is a leaf and matches on its own
         * itemId. A child without one is treated as a group and is itself returned when any of its
         * own items has the id. Example: with children [leaf cityName, group G holding
         * streetName], asking for streetName returns G, not the inner leaf.
         */
        fun findQuestion(attributeId: String, parentQuestion: ItemsItem): ItemsItem {
            // The cast requires items to be a non-null ArrayList; any other list type, or null,
            // makes the cast throw before the loop starts. The same holds for a group's items in
            // the else branch.
            for (element in parentQuestion.items as ArrayList<ItemsItem>) {
                // answerType decides the branch. Present means a leaf answered directly; absent
                // means a container whose items are scanned instead.
                if (element.answerType != null) {
                    // ignoreCase = false keeps the match case-sensitive, so cityname will not find
                    // cityName.
                    if (element.itemId.equals(attributeId, ignoreCase = false)) {
                        // A leaf match returns at once, so a later sibling or group holding the
                        // same itemId is never reached.
                        return element
                    }
                } else if ((element.items as ArrayList<ItemsItem>).any { child -> child.itemId.equals(attributeId, ignoreCase = false) }) {
                    // A group question is returned when one of its children matches
                    return element
                }
            }
            // This is the fallback when no child or grandchild matches. The caller gets the parent
            // back instead of null, so a miss can only be told apart from a hit by comparing the
            // result with parentQuestion.
            return parentQuestion
        }

        /**
         * With fullAddressView true every id is visible, including ids that no accessor here
         * knows. With it false only eight ids pass: streetName, streetPrefixName,
         * additionalStreetPrefixName, districtName, streetPostalCode, cityName, countryCode and
         * regionCode. Example: (false, roomID) gives false, while (false, cityName) gives true.
         */
        fun shouldShowAttribute(fullAddressView: Boolean, attributeId: String): Boolean {
            // The flag is tested first and || short-circuits, so in the full view none of the id
            // comparisons run. String == is exact and case-sensitive.
            return fullAddressView
                    || attributeId == "streetName"
                    || attributeId == "streetPrefixName"
                    || attributeId == "additionalStreetPrefixName"
                    || attributeId == "districtName"
                    || attributeId == "streetPostalCode"
                    || attributeId == "cityName"
                    || attributeId == "countryCode"
                    || attributeId == "regionCode"
        }

        /**
         * Maps an id to the matching field of extendedAddressAnswer.`default`, returning its text,
         * or null for an id not in the table. The two Boolean-backed ids, poBoxIDVisibleIndicator
         * and blank, come back through toString, and setAttributeValue turns that text back with
         * toBoolean.
         */
        fun getAttributeValue(attributeId: String, currentAnswer: AnswersItem) : String? {
            // Reading has a side effect: a missing address answer is created and stored on
            // currentAnswer. After any call the field is therefore set, even when the id turns out
            // to be unknown.
            if (currentAnswer.extendedAddressAnswer == null)
            {
                // Later calls, including setAttributeValue, reuse this same object. That is why a
                // read on a fresh answer lets a following write find somewhere to store its text.
                currentAnswer.extendedAddressAnswer = ExtendedAddressAnswer()
            }
            // when picks the first branch whose string equals attributeId. The else branch turns
            // every unlisted id into null rather than raising an error.
            return when (attributeId) {
                "roomID" -> currentAnswer.extendedAddressAnswer.`default`.roomID
                "floorID" -> currentAnswer.extendedAddressAnswer.`default`.floorID
                "buildingID" -> currentAnswer.extendedAddressAnswer.`default`.buildingID
                "careOfName" -> currentAnswer.extendedAddressAnswer.`default`.careOfName
                "houseID" -> currentAnswer.extendedAddressAnswer.`default`.houseID
                "streetSuffixName" -> currentAnswer.extendedAddressAnswer.`default`.streetSuffixName
                "poBoxIDVisibleIndicator" -> currentAnswer.extendedAddressAnswer.`default`.poBoxIDVisibleIndicator.toString()
                "countryCode" -> currentAnswer.extendedAddressAnswer.`default`.countryCode
                "regionCode" -> currentAnswer.extendedAddressAnswer.`default`.regionCode
                "cityName" -> currentAnswer.extendedAddressAnswer.`default`.cityName
                "additionalCityName" -> currentAnswer.extendedAddressAnswer.`default`.additionalCityName
                "districtName" -> currentAnswer.extendedAddressAnswer.`default`.districtName
                "streetPostalCode" -> currentAnswer.extendedAddressAnswer.`default`.streetPostalCode
                "poBoxPostalCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxPostalCode
                "companyPostalCode" -> currentAnswer.extendedAddressAnswer.`default`.companyPostalCode
                "streetPrefixName" -> currentAnswer.extendedAddressAnswer.`default`.streetPrefixName
                "additionalStreetPrefixName" -> currentAnswer.extendedAddressAnswer.`default`.additionalStreetPrefixName
                "streetName" -> currentAnswer.extendedAddressAnswer.`default`.streetName
                "streetSuffixName" -> currentAnswer.extendedAddressAnswer.`default`.streetSuffixName
                "additionalStreetSuffixName" -> currentAnswer.extendedAddressAnswer.`default`.additionalStreetSuffixName
                "additionalHouseID" -> currentAnswer.extendedAddressAnswer.`default`.additionalHouseID
                "streetAddressMailNonDeliveryReasonCode" -> currentAnswer.extendedAddressAnswer.`default`.streetAddressMailNonDeliveryReasonCode
                "poBoxDeviatingCountryCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeviatingCountryCode
                "poBoxDeviatingRegionCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeviatingRegionCode
                "poBoxDeviatingCityName" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeviatingCityName
                "poBoxLobbyName" -> currentAnswer.extendedAddressAnswer.`default`.poBoxLobbyName
                "poBoxID" -> currentAnswer.extendedAddressAnswer.`default`.poBoxID
                "poBoxAddressMailNonDeliveryReasonCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxAddressMailNonDeliveryReasonCode
                "poBoxDeliveryServiceID" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeliveryServiceID
                "poBoxDeliveryServiceTypeCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeliveryServiceTypeCode
                "taxJurisdictionCode" -> currentAnswer.extendedAddressAnswer.`default`.taxJurisdictionCode
                "timeZoneCode" -> currentAnswer.extendedAddressAnswer.`default`.timeZoneCode
                "transportationZoneID" -> currentAnswer.extendedAddressAnswer.`default`.transportationZoneID
                "regionalStructureElementGroupCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureElementGroupCode
                "regionalStructureAddressConsistencyStatusCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureAddressConsistencyStatusCode
                "regionalStructureCityCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureCityCode
                "additionalRegionalStructureCityCode" -> currentAnswer.extendedAddressAnswer.`default`.additionalRegionalStructureCityCode
                "poBoxDeviatingRegionalStructureCityCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeviatingRegionalStructureCityCode
                "regionalStructureDistrictCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureDistrictCode
                "regionalStructureStreetCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureStreetCode
                "blank" -> currentAnswer.extendedAddressAnswer.`default`.blank.toString()
                else -> null
            }
        }


        /**
         * Writes textToSet into the field that getAttributeValue reads for the same id. It has no
         * null check of its own on extendedAddressAnswer, so on an answer that was never read it
         * depends on that object already existing. The id table has no else branch, so an unknown
         * id changes nothing and raises no error.
         */
        fun setAttributeValue(attributeId: String, currentAnswer: AnswersItem, textToSet: String) {
            // poBoxIDVisibleIndicator and blank are parsed with toBoolean, which yields true only
            // for true in any letter case. yes, 1 or any other text stores false; every other id
            // stores the text unchanged.
            when (attributeId) {
                "roomID" -> currentAnswer.extendedAddressAnswer.`default`.roomID = textToSet
                "floorID" -> currentAnswer.extendedAddressAnswer.`default`.floorID = textToSet
                "buildingID" -> currentAnswer.extendedAddressAnswer.`default`.buildingID = textToSet
                "careOfName" -> currentAnswer.extendedAddressAnswer.`default`.careOfName = textToSet
                "houseID" -> currentAnswer.extendedAddressAnswer.`default`.houseID = textToSet
                "streetSuffixName" -> currentAnswer.extendedAddressAnswer.`default`.streetSuffixName = textToSet
                "poBoxIDVisibleIndicator" -> currentAnswer.extendedAddressAnswer.`default`.poBoxIDVisibleIndicator = textToSet.toBoolean()
                "countryCode" -> currentAnswer.extendedAddressAnswer.`default`.countryCode = textToSet
                "regionCode" -> currentAnswer.extendedAddressAnswer.`default`.regionCode = textToSet
                "cityName" -> currentAnswer.extendedAddressAnswer.`default`.cityName = textToSet
                "additionalCityName" -> currentAnswer.extendedAddressAnswer.`default`.additionalCityName = textToSet
                "districtName" -> currentAnswer.extendedAddressAnswer.`default`.districtName = textToSet
                "streetPostalCode" -> currentAnswer.extendedAddressAnswer.`default`.streetPostalCode = textToSet
                "poBoxPostalCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxPostalCode = textToSet
                "companyPostalCode" -> currentAnswer.extendedAddressAnswer.`default`.companyPostalCode = textToSet
                "streetPrefixName" -> currentAnswer.extendedAddressAnswer.`default`.streetPrefixName = textToSet
                "additionalStreetPrefixName" -> currentAnswer.extendedAddressAnswer.`default`.additionalStreetPrefixName = textToSet
                "streetName" -> currentAnswer.extendedAddressAnswer.`default`.streetName = textToSet
                "streetSuffixName" -> currentAnswer.extendedAddressAnswer.`default`.streetSuffixName = textToSet
                "additionalStreetSuffixName" -> currentAnswer.extendedAddressAnswer.`default`.additionalStreetSuffixName = textToSet
                "additionalHouseID" -> currentAnswer.extendedAddressAnswer.`default`.additionalHouseID = textToSet
                "streetAddressMailNonDeliveryReasonCode" -> currentAnswer.extendedAddressAnswer.`default`.streetAddressMailNonDeliveryReasonCode = textToSet
                "poBoxDeviatingCountryCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeviatingCountryCode = textToSet
                "poBoxDeviatingRegionCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeviatingRegionCode = textToSet
                "poBoxDeviatingCityName" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeviatingCityName = textToSet
                "poBoxLobbyName" -> currentAnswer.extendedAddressAnswer.`default`.poBoxLobbyName = textToSet
                "poBoxID" -> currentAnswer.extendedAddressAnswer.`default`.poBoxID = textToSet
                "poBoxAddressMailNonDeliveryReasonCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxAddressMailNonDeliveryReasonCode = textToSet
                "poBoxDeliveryServiceID" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeliveryServiceID = textToSet
                "poBoxDeliveryServiceTypeCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeliveryServiceTypeCode = textToSet
                "taxJurisdictionCode" -> currentAnswer.extendedAddressAnswer.`default`.taxJurisdictionCode = textToSet
                "timeZoneCode" -> currentAnswer.extendedAddressAnswer.`default`.timeZoneCode = textToSet
                "transportationZoneID" -> currentAnswer.extendedAddressAnswer.`default`.transportationZoneID = textToSet
                "regionalStructureElementGroupCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureElementGroupCode = textToSet
                "regionalStructureAddressConsistencyStatusCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureAddressConsistencyStatusCode = textToSet
                "regionalStructureCityCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureCityCode = textToSet
                "additionalRegionalStructureCityCode" -> currentAnswer.extendedAddressAnswer.`default`.additionalRegionalStructureCityCode = textToSet
                "poBoxDeviatingRegionalStructureCityCode" -> currentAnswer.extendedAddressAnswer.`default`.poBoxDeviatingRegionalStructureCityCode = textToSet
                "regionalStructureDistrictCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureDistrictCode = textToSet
                "regionalStructureStreetCode" -> currentAnswer.extendedAddressAnswer.`default`.regionalStructureStreetCode = textToSet
                "blank" -> currentAnswer.extendedAddressAnswer.`default`.blank = textToSet.toBoolean()
            }
        }

        /**
         * Looks up the error message kept for an id in extendedAddressErrorResponse, using the
         * same ids as getAttributeValue; an id outside the table gives null. Unlike
         * getAttributeValue it creates nothing, so the error response object must already be on
         * currentAnswer.
         */
        fun getAttributeError(attributeId: String, currentAnswer: AnswersItem) : String? {
            // The entries for poBoxIDVisibleIndicator and blank use ?.toString(), so an unset
            // error stays null instead of turning into the text null. The other entries are
            // returned as they are stored.
            return when (attributeId) {
                "roomID" -> currentAnswer.extendedAddressErrorResponse.roomIDError
                "floorID" -> currentAnswer.extendedAddressErrorResponse.floorIDError
                "buildingID" -> currentAnswer.extendedAddressErrorResponse.buildingIDError
                "careOfName" -> currentAnswer.extendedAddressErrorResponse.careOfNameError
                "houseID" -> currentAnswer.extendedAddressErrorResponse.houseIDError
                "streetSuffixName" -> currentAnswer.extendedAddressErrorResponse.streetSuffixNameError
                "poBoxIDVisibleIndicator" -> currentAnswer.extendedAddressErrorResponse.poBoxIDVisibleIndicatorError?.toString()
                "countryCode" -> currentAnswer.extendedAddressErrorResponse.countryCodeError
                "regionCode" -> currentAnswer.extendedAddressErrorResponse.regionCodeError
                "cityName" -> currentAnswer.extendedAddressErrorResponse.cityNameError
                "additionalCityName" -> currentAnswer.extendedAddressErrorResponse.additionalCityNameError
                "districtName" -> currentAnswer.extendedAddressErrorResponse.districtNameError
                "streetPostalCode" -> currentAnswer.extendedAddressErrorResponse.streetPostalCodeError
                "poBoxPostalCode" -> currentAnswer.extendedAddressErrorResponse.poBoxPostalCodeError
                "companyPostalCode" -> currentAnswer.extendedAddressErrorResponse.companyPostalCodeError
                "streetPrefixName" -> currentAnswer.extendedAddressErrorResponse.streetPrefixNameError
                "additionalStreetPrefixName" -> currentAnswer.extendedAddressErrorResponse.additionalStreetPrefixNameError
                "streetName" -> currentAnswer.extendedAddressErrorResponse.streetNameError
                "streetSuffixName" -> currentAnswer.extendedAddressErrorResponse.streetSuffixNameError
                "additionalStreetSuffixName" -> currentAnswer.extendedAddressErrorResponse.additionalStreetSuffixNameError
                "additionalHouseID" -> currentAnswer.extendedAddressErrorResponse.additionalHouseIDError
                "streetAddressMailNonDeliveryReasonCode" -> currentAnswer.extendedAddressErrorResponse.streetAddressMailNonDeliveryReasonCodeError
                "poBoxDeviatingCountryCode" -> currentAnswer.extendedAddressErrorResponse.poBoxDeviatingCountryCodeError
                "poBoxDeviatingRegionCode" -> currentAnswer.extendedAddressErrorResponse.poBoxDeviatingRegionCodeError
                "poBoxDeviatingCityName" -> currentAnswer.extendedAddressErrorResponse.poBoxDeviatingCityNameError
                "poBoxLobbyName" -> currentAnswer.extendedAddressErrorResponse.poBoxLobbyNameError
                "poBoxID" -> currentAnswer.extendedAddressErrorResponse.poBoxIDError
                "poBoxAddressMailNonDeliveryReasonCode" -> currentAnswer.extendedAddressErrorResponse.poBoxAddressMailNonDeliveryReasonCodeError
                "poBoxDeliveryServiceID" -> currentAnswer.extendedAddressErrorResponse.poBoxDeliveryServiceIDError
                "poBoxDeliveryServiceTypeCode" -> currentAnswer.extendedAddressErrorResponse.poBoxDeliveryServiceTypeCodeError
                "taxJurisdictionCode" -> currentAnswer.extendedAddressErrorResponse.taxJurisdictionCodeError
                "timeZoneCode" -> currentAnswer.extendedAddressErrorResponse.timeZoneCodeError
                "transportationZoneID" -> currentAnswer.extendedAddressErrorResponse.transportationZoneIDError
                "regionalStructureElementGroupCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureElementGroupCodeError
                "regionalStructureAddressConsistencyStatusCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureAddressConsistencyStatusCodeError
                "regionalStructureCityCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureCityCodeError
                "additionalRegionalStructureCityCode" -> currentAnswer.extendedAddressErrorResponse.additionalRegionalStructureCityCodeError
                "poBoxDeviatingRegionalStructureCityCode" -> currentAnswer.extendedAddressErrorResponse.poBoxDeviatingRegionalStructureCityCodeError
                "regionalStructureDistrictCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureDistrictCodeError
                "regionalStructureStreetCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureStreetCodeError
                "blank" -> currentAnswer.extendedAddressErrorResponse.blankError?.toString()
                else -> null
            }
        }

        /**
         * Stores textToSet as the error for an id and is the counterpart of getAttributeError.
         * textToSet is a non-null String, so this method can replace an error but cannot reset one
         * to null. An unknown id is silently ignored because the when has no else.
         */
        fun setAttributeError(attributeId: String, currentAnswer: AnswersItem, textToSet: String) {
            // Unlike setAttributeValue, the two Boolean-named ids receive the raw text here with
            // no toBoolean conversion, so their error fields keep exactly what was passed.
            when (attributeId) {
                "roomID" -> currentAnswer.extendedAddressErrorResponse.roomIDError = textToSet
                "floorID" -> currentAnswer.extendedAddressErrorResponse.floorIDError = textToSet
                "buildingID" -> currentAnswer.extendedAddressErrorResponse.buildingIDError = textToSet
                "careOfName" -> currentAnswer.extendedAddressErrorResponse.careOfNameError = textToSet
                "houseID" -> currentAnswer.extendedAddressErrorResponse.houseIDError = textToSet
                "streetSuffixName" -> currentAnswer.extendedAddressErrorResponse.streetSuffixNameError = textToSet
                "poBoxIDVisibleIndicator" -> currentAnswer.extendedAddressErrorResponse.poBoxIDVisibleIndicatorError = textToSet
                "countryCode" -> currentAnswer.extendedAddressErrorResponse.countryCodeError = textToSet
                "regionCode" -> currentAnswer.extendedAddressErrorResponse.regionCodeError = textToSet
                "cityName" -> currentAnswer.extendedAddressErrorResponse.cityNameError = textToSet
                "additionalCityName" -> currentAnswer.extendedAddressErrorResponse.additionalCityNameError = textToSet
                "districtName" -> currentAnswer.extendedAddressErrorResponse.districtNameError = textToSet
                "streetPostalCode" -> currentAnswer.extendedAddressErrorResponse.streetPostalCodeError = textToSet
                "poBoxPostalCode" -> currentAnswer.extendedAddressErrorResponse.poBoxPostalCodeError = textToSet
                "companyPostalCode" -> currentAnswer.extendedAddressErrorResponse.companyPostalCodeError = textToSet
                "streetPrefixName" -> currentAnswer.extendedAddressErrorResponse.streetPrefixNameError = textToSet
                "additionalStreetPrefixName" -> currentAnswer.extendedAddressErrorResponse.additionalStreetPrefixNameError = textToSet
                "streetName" -> currentAnswer.extendedAddressErrorResponse.streetNameError = textToSet
                "streetSuffixName" -> currentAnswer.extendedAddressErrorResponse.streetSuffixNameError = textToSet
                "additionalStreetSuffixName" -> currentAnswer.extendedAddressErrorResponse.additionalStreetSuffixNameError = textToSet
                "additionalHouseID" -> currentAnswer.extendedAddressErrorResponse.additionalHouseIDError = textToSet
                "streetAddressMailNonDeliveryReasonCode" -> currentAnswer.extendedAddressErrorResponse.streetAddressMailNonDeliveryReasonCodeError = textToSet
                "poBoxDeviatingCountryCode" -> currentAnswer.extendedAddressErrorResponse.poBoxDeviatingCountryCodeError = textToSet
                "poBoxDeviatingRegionCode" -> currentAnswer.extendedAddressErrorResponse.poBoxDeviatingRegionCodeError = textToSet
                "poBoxDeviatingCityName" -> currentAnswer.extendedAddressErrorResponse.poBoxDeviatingCityNameError = textToSet
                "poBoxLobbyName" -> currentAnswer.extendedAddressErrorResponse.poBoxLobbyNameError = textToSet
                "poBoxID" -> currentAnswer.extendedAddressErrorResponse.poBoxIDError = textToSet
                "poBoxAddressMailNonDeliveryReasonCode" -> currentAnswer.extendedAddressErrorResponse.poBoxAddressMailNonDeliveryReasonCodeError = textToSet
                "poBoxDeliveryServiceID" -> currentAnswer.extendedAddressErrorResponse.poBoxDeliveryServiceIDError = textToSet
                "poBoxDeliveryServiceTypeCode" -> currentAnswer.extendedAddressErrorResponse.poBoxDeliveryServiceTypeCodeError = textToSet
                "taxJurisdictionCode" -> currentAnswer.extendedAddressErrorResponse.taxJurisdictionCodeError = textToSet
                "timeZoneCode" -> currentAnswer.extendedAddressErrorResponse.timeZoneCodeError = textToSet
                "transportationZoneID" -> currentAnswer.extendedAddressErrorResponse.transportationZoneIDError = textToSet
                "regionalStructureElementGroupCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureElementGroupCodeError = textToSet
                "regionalStructureAddressConsistencyStatusCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureAddressConsistencyStatusCodeError = textToSet
                "regionalStructureCityCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureCityCodeError = textToSet
                "additionalRegionalStructureCityCode" -> currentAnswer.extendedAddressErrorResponse.additionalRegionalStructureCityCodeError = textToSet
                "poBoxDeviatingRegionalStructureCityCode" -> currentAnswer.extendedAddressErrorResponse.poBoxDeviatingRegionalStructureCityCodeError = textToSet
                "regionalStructureDistrictCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureDistrictCodeError = textToSet
                "regionalStructureStreetCode" -> currentAnswer.extendedAddressErrorResponse.regionalStructureStreetCodeError = textToSet
                "blank" -> currentAnswer.extendedAddressErrorResponse.blankError = textToSet
            }
        }
    }
}
