package app.common

/** Which part of a card's expiration date is wrong. */
enum class ZipErrorType {
    ONLY_MONTH_ERROR,
    ONLY_YEAR_ERROR
}
