/*
 * Groups a customers list with two relationship flags at top level.
 */
package com.sap.ariba.mint.aribasupplier.Settings.model

data class  MyCustomerResponse(val customers: List<Customer>,
            val hasSourcingRelationship: Boolean,
            val hasTradingRelationship: Boolean)
