package com.sap.ariba.mint.aribasupplier.Dashboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns at once; the fetch runs in a child coroutine of this scope.
 */
internal fun CoroutineScope.customerListLaunchCoroutine() {
    launch {
        fetchCustomerList() // the function that should be launched
    }
}
