/*
 * A list of customers with the value they are grouped by.
 */
package model

data class CustomerGroup(
    val customers: List<Customer>,
    val groupBy: String
)
