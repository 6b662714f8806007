/*
 * Mutable holder for the fields of a server error body. Every field is nullable and stays null
 * until it is set. toString prints each field, and prints additionalInfo through its own toString.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses

class CustomizedServerError {
    var message: String? = null
    var timeStamp: String? = null
    var error: String? = null
    var status: String? = null
    var exception: String? = null
    /**
     * Printed as "null" by toString when it is not set.
     */
    var additionalInfo: CustomizedServerErrorAdditionalInfo? = null

    constructor() {}

    override fun toString(): String {
        return "CustomizedServerError [" +
                "message = " + message +
                ", timeStamp = " + timeStamp +
                ", error = " + error +
                ", status = " + status +
                ", exception = " + exception +
                ", additionalInfo = " + additionalInfo +
                "]"
    }
}
