/*
 * Maps the permissions DTO to the domain PermissionsApi by copying each of its fifteen flags
 * unchanged. A flag missing from the response therefore reaches the domain as false, through the
 * DTO defaults.
 */
package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.PermissionsApi

// hasInvoiceFolioManagementAccess is mapped like the other flags
fun PermissionsApiDto.toPermissionsApi(): PermissionsApi {
    // Named arguments let this order differ from the DTO's, as the folio flag placed last shows. A
    // flag added to the DTO is not carried over until it gets its own line here.
    return PermissionsApi(
        hasCompanyProfileEditAccess = hasCompanyProfileEditAccess,
        hasCompanyProfileViewAccess = hasCompanyProfileViewAccess,
        hasInboxAccess = hasInboxAccess,
        hasInvoiceCreateAccess = hasInvoiceCreateAccess,
        hasLogisticsAccess = hasLogisticsAccess,
        hasOutboxAccess = hasOutboxAccess,
        hasPaymentProfileAccess = hasPaymentProfileAccess,
        hasServicesAccess = hasServicesAccess,
        isAllowedFulfillmentInvitationAccountMerge = isAllowedFulfillmentInvitationAccountMerge,
        isMktSupplier = isMktSupplier,
        isMobileUser = isMobileUser,
        isTxnSupplier = isTxnSupplier,
        hasQuestionnaireAccess = hasQuestionnaireAccess,
        isSourcingSupplier = isSourcingSupplier,
        hasInvoiceFolioManagementAccess = hasInvoiceFolioManagementAccess
    )
}
