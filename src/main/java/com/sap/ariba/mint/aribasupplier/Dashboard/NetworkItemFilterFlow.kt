/*
 * Replays the source flow but lets only NetworkItem values reach the collector, through
 * FilteringCollector.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkItemFilterFlow(
    private val source: Flow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        source.collect(FilteringCollector(collector))
    }
}
