/*
 * Passes every CustomerDto field to Customer by position, so the order here must match that
 * constructor's parameters.
 */
package app.customer.dto

import model.Customer

fun CustomerDto.toCustomer(): Customer = Customer(
    this.anid,
    this.hasSourcingRelationship,
    this.hasTradingRelationship,
    this.id,
    this.name,
    this.smUrl,
    this.disabled
)
