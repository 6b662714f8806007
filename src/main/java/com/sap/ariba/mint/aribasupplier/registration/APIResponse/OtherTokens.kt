/*
 * Gson-mapped holder for the token and site-key strings found under a response's results object;
 * each field reads the JSON key of the same name and stays null when that key is absent. The
 * explicit toString, equals and hashCode replace the data-class versions but cover the same seven
 * fields in declaration order, so two instances are equal only when every field matches, nulls
 * included.
 */
package com.sap.ariba.mint.aribasupplier.registration.APIResponse

import com.google.gson.annotations.SerializedName

data class OtherTokens(
    @SerializedName("SAPHCPAddressValidate1")
    val SAPHCPAddressValidate1: String? = null,
    @SerializedName("SAPHCPAddressValidate2")
    val SAPHCPAddressValidate2: String? = null,
    @SerializedName("recaptcha_android_site_key")
    val recaptcha_android_site_key: String? = null,
    @SerializedName("recaptcha_android_enterprise_site_key")
    val recaptcha_android_enterprise_site_key: String? = null,
    @SerializedName("SAPHCPAddressValidateToken")
    val SAPHCPAddressValidateToken: String? = null,
    @SerializedName("recaptcha_ios_site_key")
    val recaptcha_ios_site_key: String? = null,
    @SerializedName("mobile_server_public_secret")
    val mobile_server_public_secret: String? = null
) {

    /**
     * Builds a bracketed name=value list of all seven fields, and a null field prints as the word
     * null.
     */
    override fun toString(): String {
        return "OtherTokens [SAPHCPAddressValidate1=" + SAPHCPAddressValidate1 + ", " +
                "SAPHCPAddressValidate2=" + SAPHCPAddressValidate2 + ", " +
                "recaptcha_android_site_key=" + recaptcha_android_site_key + ", " +
                "recaptcha_android_enterprise_site_key=" + recaptcha_android_enterprise_site_key + ", " +
                "SAPHCPAddressValidateToken=" + SAPHCPAddressValidateToken + ", " +
                "recaptcha_ios_site_key=" + recaptcha_ios_site_key + ", " +
                "mobile_server_public_secret=" + mobile_server_public_secret + "]"
    }

    /**
     * Checks identity first, then type, then compares the fields one by one with Kotlin ==, which
     * is null-safe, returning false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OtherTokens) {
            return false
        }
        if (SAPHCPAddressValidate1 != other.SAPHCPAddressValidate1) {
            return false
        }
        if (SAPHCPAddressValidate2 != other.SAPHCPAddressValidate2) {
            return false
        }
        if (recaptcha_android_site_key != other.recaptcha_android_site_key) {
            return false
        }
        if (recaptcha_android_enterprise_site_key != other.recaptcha_android_enterprise_site_key) {
            return false
        }
        if (SAPHCPAddressValidateToken != other.SAPHCPAddressValidateToken) {
            return false
        }
        if (recaptcha_ios_site_key != other.recaptcha_ios_site_key) {
            return false
        }
        if (mobile_server_public_secret != other.mobile_server_public_secret) {
            return false
        }

        return true
    }

    /**
     * Folds the fields with the multiplier 31 in the same order as equals, counting null as 0, so
     * equal objects hash alike. For example, if only the last field is non-null, the result is
     * just that string's hash, because every earlier step yields 0.
     */
    override fun hashCode(): Int {
        var result = SAPHCPAddressValidate1?.hashCode() ?: 0
        result = 31 * result + (SAPHCPAddressValidate2?.hashCode() ?: 0)
        result = 31 * result + (recaptcha_android_site_key?.hashCode() ?: 0)
        result = 31 * result + (recaptcha_android_enterprise_site_key?.hashCode() ?: 0)
        result = 31 * result + (SAPHCPAddressValidateToken?.hashCode() ?: 0)
        result = 31 * result + (recaptcha_ios_site_key?.hashCode() ?: 0)
        result = 31 * result + (mobile_server_public_secret?.hashCode() ?: 0)
        return result
    }
}
