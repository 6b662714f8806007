package com.sap.ariba.mint.aribasupplier.Dashboard

import app.common.CustomerListRepository

/**
 * Customer fetch with false and -1; launched by customerListLaunchCoroutine.
 */
internal fun customerListNestedCoroutine() {
    CustomerListRepository.fetchCustomers(false, -1)
}
