/*
 * All customer groups, plus sourcing and trading relationship flags for the whole set.
 */
package model

data class AllCustomers(
    val groupCustomers: List<CustomerGroup>,
    val hasSourcingRelationship: Boolean,
    val hasTradingRelationship: Boolean
)
