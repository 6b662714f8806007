package constants

/**
 * Business role values the profile treats specially; value is the role's server key.
 */
enum class BusinessRoleConstants(val value: String) {
    OTHER("OTHER")
}
