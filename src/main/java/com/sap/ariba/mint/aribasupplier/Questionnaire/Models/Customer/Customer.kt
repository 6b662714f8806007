package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Customer

/**
 * Model for individual Customer object
 */
data class Customer(
    val anid: String,
    val id: Int,
    val name: String,
    val questionnaireCount: Int,
    val smUrl: String
)
