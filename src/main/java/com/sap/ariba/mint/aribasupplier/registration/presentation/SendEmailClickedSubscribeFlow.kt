/*
 * Filters an upstream flow through SendEmailClickedSubscribeCollector; each collect call collects
 * upstream again, since the flow is cold.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SendEmailClickedSubscribeFlow(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(SendEmailClickedSubscribeCollector(collector))
    }
}
