/*
 * Broadcasts events of any type to coroutine subscribers through one shared flow, and each
 * subscriber receives only events of its reified type.
 */
package com.sap.ariba.mint.aribasupplier.base

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance

object EventBus {
    private val _events = MutableSharedFlow<Any>()
    val events: SharedFlow<Any> = _events.asSharedFlow()

    suspend fun publish(event: Any) {
        // With no replay or buffer, events published while nobody subscribes are lost.
        _events.emit(event)
    }

    suspend inline fun <reified T> subscribe(crossinline onEvent: (T) -> Unit) {
        events.filterIsInstance<T>().collect {
            currentCoroutineContext().ensureActive()
            onEvent(it)
        }
    }


}
