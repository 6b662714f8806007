package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import p2.v_2
import p2.x_2

private object VerificationFieldTestTag : (x_2) -> Unit {
    /**
     * One object instance is shared by every caller that sets this field's semantics.
     */
    override fun invoke(semantics: x_2) = v_2.L(
        semantics,
        "AccountInformationVerificationTextField2"
    )
}
