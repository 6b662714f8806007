package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Customer

/**
 * Data class Model for List of Customer object
 */
data class CustomersList(
    val results: List<Customer>? = null
)
