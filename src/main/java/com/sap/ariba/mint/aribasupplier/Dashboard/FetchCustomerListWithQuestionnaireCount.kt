package com.sap.ariba.mint.aribasupplier.Dashboard

import app.common.CustomerListRepository

/**
 * Same fetch as fetchCustomerList, but with true and 31.
 */
internal fun fetchCustomerListWithQuestionnaireCount() {
    CustomerListRepository.fetchCustomers(true, 31)
}
