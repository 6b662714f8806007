package app.customer.dto

import model.Children

/**
 * Arguments are positional, so a reordered Children constructor would silently mix up label and
 * URL.
 */
fun ChildrenDto.toChildren(): Children = Children(
    this.componentName,
    this.label,
    this.redirectURL
)
