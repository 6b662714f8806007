package app.status

/**
 * How urgent a status is; ColorResolver colors LOW red, MEDIUM orange and HIGH green.
 */
enum class StatusLevel {
    LOW, MEDIUM, HIGH
}
