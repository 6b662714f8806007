package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import p2.v_2
import p2.x_2

private object EmailAndUsernameCompanyNameTestTag : (x_2) -> Unit {
    /**
     * One shared instance is passed wherever this field's semantics are set.
     */
    override fun invoke(semantics: x_2) = v_2.L(semantics, "SignUpCompanyNameTextField")
}
