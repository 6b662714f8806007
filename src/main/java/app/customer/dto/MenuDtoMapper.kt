package app.customer.dto

import model.Menu

/**
 * Maps every item inside every row, so both the row order and the item order carry over into Menu.
 */
fun MenuDto.toMenu(): Menu = Menu(
    this.menu.map { menuList -> menuList.map { it.toMenuItem() } }
)
