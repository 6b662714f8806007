package com.sap.ariba.mint.aribasupplier.Settings.model

/**
 * Single-field data class holding only the isAllCustomer flag.
 */
data class  IsAllCustomerResponse(val isAllCustomer: Boolean)
