/*
 * Same shape as the pin-down event: a JSONObject plus an unchecked Int position.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport

import org.json.JSONObject

class PinUpJsonObjectResponseEvent(val jsonResponse: JSONObject, val position: Int)
