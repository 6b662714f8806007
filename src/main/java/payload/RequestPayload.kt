package payload

import com.google.gson.JsonObject

/**
 * JSON body of a request.
 */
typealias RequestPayload = JsonObject
