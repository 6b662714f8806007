package errors

/** A failed call of the networking layer: its HTTP status, error body and detail. */
typealias ApiError = com.androidnetworking.error.ANError
