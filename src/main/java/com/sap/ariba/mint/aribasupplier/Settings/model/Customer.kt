/*
 * Holds one customer's identifiers, name and two relationship flags.
 */
package com.sap.ariba.mint.aribasupplier.Settings.model

data class Customer(val anid: String,
 val hasSourcingRelationship: Boolean,
 val hasTradingRelationship: Boolean,
 val id: Int, val name: String)
