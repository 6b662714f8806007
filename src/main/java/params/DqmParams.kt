package params

import com.google.gson.JsonObject

/**
 * Body of the DQM string checker call: field names mapped to the values to check.
 */
typealias DqmParams = JsonObject

/**
 * Sets one field to check; a null value is sent as JSON null.
 */
operator fun DqmParams.set(key: String, value: String?) = addProperty(key, value)
