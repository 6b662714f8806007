/*
 * Passes only NetworkItem values on to the wrapped collector and silently drops nulls and every
 * other type.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import app.network.model.NetworkItem
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is NetworkItem) {
            collector.emit(value)
        }
    }
}
