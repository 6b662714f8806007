/*
 * Pairs a JSONObject with an Int position; neither value is checked here.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport

import org.json.JSONObject

class PinDownJsonObjectResponseEvent(val jsonResponse: JSONObject, val position: Int)
