/*
 * Sealed wrapper tagging data as loaded, failed or loading; a when over its three subclasses needs
 * no else branch.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper

sealed class Resource<out T>(
    val data: T? = null,
    val message: String? = null
) {
    class Success<out T>(data: T) : Resource<T>(data)
    class Error<out T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Loading<out T> : Resource<T>()
}
