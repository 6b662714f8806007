package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import p2.v_2
import p2.x_2

private object PasswordFieldTestTag : (x_2) -> Unit {
    /**
     * A singleton, so the same function is reused on every call.
     */
    override fun invoke(semantics: x_2) = v_2.L(semantics, "AccountInformationPasswordTextField2")
}
