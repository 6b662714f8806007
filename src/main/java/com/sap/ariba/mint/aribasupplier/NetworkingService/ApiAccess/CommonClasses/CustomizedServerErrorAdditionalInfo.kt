/*
 * Nested details of a CustomizedServerError: an error message and an error code. Both are null
 * until set, and both are printed by toString.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses

class CustomizedServerErrorAdditionalInfo {
    var errorMessage: String? = null
    var errorCode: String? = null

    constructor() {}

    override fun toString(): String {
        return "CustomizedServerErrorAdditionalInfo [" +
                "errorMessage = " + errorMessage +
                ", errorCode = " + errorCode +
                "]"
    }
}
