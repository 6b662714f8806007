/*
 * Converts the DTO into AllCustomers by mapping each group through toCustomerGroup and copying
 * both flags in constructor order.
 */
package app.customer.dto

import model.AllCustomers

fun AllCustomersDto.toAllCustomers(): AllCustomers = AllCustomers(
    this.groupCustomers.map { it.toCustomerGroup() },
    this.hasSourcingRelationship,
    this.hasTradingRelationship
)
