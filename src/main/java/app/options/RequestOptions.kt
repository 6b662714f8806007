package app.options

/**
 * Options of an image request; the builder gives the defaults.
 */
class RequestOptions private constructor() {
    class Builder {
        fun build(): RequestOptions = RequestOptions()
    }
}
