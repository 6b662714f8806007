/*
 * Holds a fixed set of boolean access and supplier-type flags as one immutable value, with
 * equality and copy generated by the data class.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.model

/**
 * Every flag defaults to false, so a flag left out at construction reads as false; use copy to
 * change single flags.
 */
data class PermissionsApi(
    val hasCompanyProfileEditAccess: Boolean = false,
    val hasCompanyProfileViewAccess: Boolean = false,
    val hasInboxAccess: Boolean = false,
    val hasInvoiceCreateAccess: Boolean = false,
    val hasInvoiceFolioManagementAccess: Boolean = false,
    val hasLogisticsAccess: Boolean = false,
    val hasOutboxAccess: Boolean = false,
    val hasPaymentProfileAccess: Boolean = false,
    val hasServicesAccess: Boolean = false,
    val isAllowedFulfillmentInvitationAccountMerge: Boolean = false,
    val isMktSupplier: Boolean = false,
    val isMobileUser: Boolean = false,
    val isTxnSupplier: Boolean = false,
    val hasQuestionnaireAccess: Boolean = false,
    val isSourcingSupplier: Boolean = false
)
