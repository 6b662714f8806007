package com.sap.ariba.mint.aribasupplier.Dashboard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns at once; the update fetch runs in a child coroutine of this scope.
 */
internal fun CoroutineScope.customerListUpdateCoroutine() {
    launch {
        fetchCustomerListWithQuestionnaireCount() // the function that should be launched
    }
}
