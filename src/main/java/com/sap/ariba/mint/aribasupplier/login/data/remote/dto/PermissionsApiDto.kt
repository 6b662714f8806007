package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import serialization.JsonName

/**
 * Every flag defaults to false, so any key missing from the response denies that access instead of
 * failing parsing. Each JsonName matches its property name, so renaming a property keeps the wire
 * key unchanged.
 */
data class PermissionsApiDto(
    @JsonName("hasCompanyProfileEditAccess")
    val hasCompanyProfileEditAccess: Boolean = false,
    @JsonName("hasCompanyProfileViewAccess")
    val hasCompanyProfileViewAccess: Boolean = false,
    @JsonName("hasInboxAccess")
    val hasInboxAccess: Boolean = false,
    @JsonName("hasInvoiceCreateAccess")
    val hasInvoiceCreateAccess: Boolean = false,
    @JsonName("hasInvoiceFolioManagementAccess")
    val hasInvoiceFolioManagementAccess: Boolean = false,
    @JsonName("hasLogisticsAccess")
    val hasLogisticsAccess: Boolean = false,
    @JsonName("hasOutboxAccess")
    val hasOutboxAccess: Boolean = false,
    @JsonName("hasPaymentProfileAccess")
    val hasPaymentProfileAccess: Boolean = false,
    @JsonName("hasServicesAccess")
    val hasServicesAccess: Boolean = false,
    @JsonName("isAllowedFulfillmentInvitationAccountMerge")
    val isAllowedFulfillmentInvitationAccountMerge: Boolean = false,
    @JsonName("isMktSupplier")
    val isMktSupplier: Boolean = false,
    @JsonName("isMobileUser")
    val isMobileUser: Boolean = false,
    @JsonName("isTxnSupplier")
    val isTxnSupplier: Boolean = false,
    @JsonName("hasQuestionnaireAccess")
    val hasQuestionnaireAccess: Boolean = false,
    @JsonName("isSourcingSupplier")
    val isSourcingSupplier: Boolean = false

)
