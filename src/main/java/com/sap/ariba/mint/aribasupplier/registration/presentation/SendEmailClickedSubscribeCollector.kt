/*
 * Adapts a typed collector to a downstream that accepts Any, dropping mismatched values without
 * error and keeping order.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import auth.RefreshTokenResult

import kotlinx.coroutines.flow.FlowCollector

internal class SendEmailClickedSubscribeCollector<T>(private val downstream: FlowCollector<Any>): FlowCollector<T> {
    // Only RefreshTokenResult values are passed downstream
    override suspend fun emit(value: T) {
        if (value is RefreshTokenResult) { downstream.emit(value) }
    }
}
