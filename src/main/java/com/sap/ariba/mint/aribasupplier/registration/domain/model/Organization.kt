/*
 * Describes an organization's address, name, id and relationship count; duns is the only field
 * that may be null.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class Organization(
   val city: String = "",
   val country: String = "",
   val duns: String? = null,
   val name: String = "",
   val numberOfRelationships: Int = 0,
   val orgId: String = "",
   val state: String = "",
   val street: String = ""
)
