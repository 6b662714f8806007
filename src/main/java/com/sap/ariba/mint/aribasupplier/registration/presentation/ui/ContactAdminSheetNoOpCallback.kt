package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

/**
 * Contact-admin sheet callback that ignores the email and error code passed to it.
 */
object ContactAdminSheetNoOpCallback : (String, Int) -> Unit {
    override fun invoke(emailId: String, errorCode: Int) {}
}
