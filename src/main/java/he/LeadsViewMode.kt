package he

/**
 * Which leads a list shows.
 */
enum class LeadsViewMode {
    MATCHED_LEADS,
    INVITED_LEADS,
    RESPONDED_LEADS,
    AWARDED_LEADS,
    WATCHED_LEADS
}
