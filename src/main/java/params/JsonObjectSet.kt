package params

import com.google.gson.JsonObject

/**
 * Sets one field to check; a null value is sent as JSON null.
 */
operator fun JsonObject.set(key: String, value: String?) = addProperty(key, value)
