package callbacks

/** Receives the JSON answer of a networking-layer call, or its ApiError. */
typealias ResponseCallback = com.androidnetworking.interfaces.JSONObjectRequestListener
