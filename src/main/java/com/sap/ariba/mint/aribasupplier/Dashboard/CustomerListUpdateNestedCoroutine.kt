package com.sap.ariba.mint.aribasupplier.Dashboard

import app.common.CustomerListRepository

/**
 * Same fetch as customerListNestedCoroutine, but with true and 31.
 */
internal fun customerListUpdateNestedCoroutine() {
    CustomerListRepository.fetchCustomers(true, 31)
}
