package types

/**
 * What the list pop-up asks for: reload the list, or close without change.
 */
enum class FilterAction {
    Update,
    Cancel
}
