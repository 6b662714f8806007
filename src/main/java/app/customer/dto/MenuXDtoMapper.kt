package app.customer.dto

import model.MenuX

/**
 * Children map in order, and an empty children list stays empty.
 */
fun MenuXDto.toMenuX(): MenuX = MenuX(
    this.children.map { it.toChildren() },
    this.componentName,
    this.gatewayTitle,
    this.label,
    this.redirectURL
)
