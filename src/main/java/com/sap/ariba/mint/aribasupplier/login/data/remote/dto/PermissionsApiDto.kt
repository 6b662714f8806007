package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every flag defaults to false, so any key missing from the response denies that access instead of
 * failing parsing. Each SerializedName matches its property name, so renaming a property keeps the wire
 * key unchanged.
 */
data class PermissionsApiDto(
    @SerializedName("hasCompanyProfileEditAccess")
    val hasCompanyProfileEditAccess: Boolean = false,
    @SerializedName("hasCompanyProfileViewAccess")
    val hasCompanyProfileViewAccess: Boolean = false,
    @SerializedName("hasInboxAccess")
    val hasInboxAccess: Boolean = false,
    @SerializedName("hasInvoiceCreateAccess")
    val hasInvoiceCreateAccess: Boolean = false,
    @SerializedName("hasInvoiceFolioManagementAccess")
    val hasInvoiceFolioManagementAccess: Boolean = false,
    @SerializedName("hasLogisticsAccess")
    val hasLogisticsAccess: Boolean = false,
    @SerializedName("hasOutboxAccess")
    val hasOutboxAccess: Boolean = false,
    @SerializedName("hasPaymentProfileAccess")
    val hasPaymentProfileAccess: Boolean = false,
    @SerializedName("hasServicesAccess")
    val hasServicesAccess: Boolean = false,
    @SerializedName("isAllowedFulfillmentInvitationAccountMerge")
    val isAllowedFulfillmentInvitationAccountMerge: Boolean = false,
    @SerializedName("isMktSupplier")
    val isMktSupplier: Boolean = false,
    @SerializedName("isMobileUser")
    val isMobileUser: Boolean = false,
    @SerializedName("isTxnSupplier")
    val isTxnSupplier: Boolean = false,
    @SerializedName("hasQuestionnaireAccess")
    val hasQuestionnaireAccess: Boolean = false,
    @SerializedName("isSourcingSupplier")
    val isSourcingSupplier: Boolean = false

)
