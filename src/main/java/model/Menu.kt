package model

/**
 * The drawer menu: groups of items, each group in display order.
 */
data class Menu(
    val menu: List<List<MenuItem>> = listOf()
)
