package serialization

/**
 * The JSON name of a field or enum constant, read by Gson.
 */
typealias JsonName = com.google.gson.annotations.SerializedName
