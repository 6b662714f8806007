/*
 * Mutable holder for a flat server error message. Unlike CustomizedServerError, it has no
 * timestamp or nested info and keeps errorCode at the top level. All fields start as null.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses

class CustomizedServerErrorMessage {
    var message: String? = null
    var error: String? = null
    var status: String? = null
    var exception: String? = null
    var errorCode: String? = null

    constructor() {}

    override fun toString(): String {
        return "CustomizedServerErrorMessage [" +
                "message = " + message +
                ", error = " + error +
                ", status = " + status +
                ", exception = " + exception +
                ", errorCode = " + errorCode +
                "]"
    }
}
