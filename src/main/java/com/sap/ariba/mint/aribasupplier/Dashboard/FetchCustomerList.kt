/*
 * Starts a customer list fetch through CustomerListRepository, passing false and -1.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import app.common.CustomerListRepository

internal fun fetchCustomerList() {
    CustomerListRepository.fetchCustomers(false, -1)
}
