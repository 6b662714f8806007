/*
 * Supplies a no-argument callback that does nothing when it is invoked.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

private object AccountInformationEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
