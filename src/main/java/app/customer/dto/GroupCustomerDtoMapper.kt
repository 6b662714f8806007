/*
 * Builds a CustomerGroup by converting each customer with toCustomer and keeping groupBy.
 */
package app.customer.dto

import model.CustomerGroup

fun GroupCustomerDto.toCustomerGroup(): CustomerGroup = CustomerGroup(
    this.customers.map { it.toCustomer() },
    this.groupBy
)
