package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import p2.v_2
import p2.x_2

private object EmailAndUsernameFirstTestTag : (x_2) -> Unit {
    /**
     * An object, so every caller reuses the same function instance.
     */
    override fun invoke(semantics: x_2) = v_2.L(semantics, "LoginScreenTextField1")
}
