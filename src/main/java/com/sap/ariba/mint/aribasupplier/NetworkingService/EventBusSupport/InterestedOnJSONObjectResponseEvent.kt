/*
 * Carries one JSONObject in a read-only property, though the object itself stays mutable.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport

import org.json.JSONObject

class InterestedOnJSONObjectResponseEvent(val jsonResponse: JSONObject)
