/*
 * Draws the painter and description passed in, while the tint always comes from s(), whatever
 * image is given.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import androidx.compose.runtime.Composable
import app.theme.e_2
import z0.h1_2
import z1.c_2

private class PasswordToggleIconContent(
    private val img: c_2,
    private val description: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        h1_2.b(
            painter = img,
            contentDescription = description,
            tint = e_2.a.a().s()
        )
    }
}
