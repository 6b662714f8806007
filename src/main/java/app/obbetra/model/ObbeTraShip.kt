package app.obbetra.model

/**
 * Defaults to an empty list, so having no results still gives a non-null list.
 */
data class ObbeTraShip(
    val result: List<Result> = listOf()
)
