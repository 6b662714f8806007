package util

import app.common.CommonUtils

/**
 * Settings that depend on the signed-in account.
 */
object AccountSettings {
    /**
     * The currency and my-customers settings concern the customers an account trades with, so
     * they are hidden for an account that is not a transacting supplier.
     */
    fun shouldHideCustomerSettings(): Boolean = CommonUtils.permissions?.isTxnSupplier != true
}
