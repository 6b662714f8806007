/*
 * Top-level Gson envelope whose results key holds the OtherTokens. Equality and hashing defer
 * entirely to that nested object, and a missing results key leaves it null, which hashes to 0.
 */
package com.sap.ariba.mint.aribasupplier.registration.APIResponse

import com.google.gson.annotations.SerializedName

data class OtherTokensAPIResponse(@SerializedName("results")
                                  val results: OtherTokens? = null) {

    override fun toString(): String {
        return "******* OtherTokensAPIResponse [results=" + results + "]"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtherTokensAPIResponse) return false
        if (results != other.results) return false
        return true
    }

    override fun hashCode(): Int {
        return results?.hashCode() ?: 0

    }
}
