/*
 * Builds a MenuItem by converting each child with toChildren and copying the other fields in
 * constructor order.
 */
package app.customer.dto

import model.MenuItem

fun MenuItemDto.toMenuItem(): MenuItem = MenuItem(
    this.children.map { it.toChildren() },
    this.componentName,
    this.gatewayTitle,
    this.label,
    this.redirectURL
)
