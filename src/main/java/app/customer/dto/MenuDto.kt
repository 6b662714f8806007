/*
 * Holds the parsed menu as a list of rows, where each row is a list of menu items.
 */
package app.customer.dto

import com.google.gson.annotations.SerializedName

data class MenuDto(
    @SerializedName("menu") val menu: List<List<MenuItemDto>> = listOf()
)
