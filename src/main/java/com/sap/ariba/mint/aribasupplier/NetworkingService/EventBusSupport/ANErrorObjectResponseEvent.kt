/*
 * Holds one ANError in a read-only property so it can be passed as an event.
 */
package com.sap.ariba.mint.aribasupplier.NetworkingService.EventBusSupport

import com.androidnetworking.error.ANError

class ANErrorObjectResponseEvent(val anErrorResponse: ANError)
