/*
 * Declares an empty class with no fields or methods.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

class AddressXDto
