/*
 * Holds the URL, JSON parameters, file attachments and listener for a multipart request. All of
 * them are null until set.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.ApiAccess.CommonClasses

import attachment2.FileAttachment
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class MultiPartNetworkObject {

    var url: String? = null
    var parameters: JSONObject? = null
    var multiPartFileDetails: List<FileAttachment>? = null
    var jListener: JSONObjectRequestListener? = null

    constructor() {

    }
}
