/*
 * Copies the three ChildrenDto strings into the domain Children model, keeping their positional
 * order.
 */
package app.customer.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.Children

fun ChildrenDto.toChildren(): Children = Children(
    this.componentName,
    this.label,
    this.redirectURL
)
