package request

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Adds a field; strings, numbers, lists and maps are converted to their JSON form.
 */
fun JsonObject.put(key: String, value: Any?) = add(key, Gson().toJsonTree(value))
