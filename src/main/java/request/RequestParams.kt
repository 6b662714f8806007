package request

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * JSON request body built up field by field.
 */
typealias RequestParams = JsonObject

/**
 * Adds a field; strings, numbers, lists and maps are converted to their JSON form.
 */
fun RequestParams.put(key: String, value: Any?) = add(key, Gson().toJsonTree(value))
