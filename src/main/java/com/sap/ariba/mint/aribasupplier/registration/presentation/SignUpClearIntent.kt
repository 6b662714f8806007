/*
 * Packs the sign-up exit routine into a function object so it can be handed to a screen as a () ->
 * Unit callback. It resets the activity intent's extras, action, data and flags and removes the
 * token and buyerANId extras. It then clears the system primary clip and replaces the fragment
 * with LoginFragment.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import app.common.replaceFragment
import app.login.LoginFragment

internal class SignUpClearIntent(private val fragment: SignUpFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().intent?.replaceExtras(Bundle())
        fragment.requireActivity().intent?.action = ""
        fragment.requireActivity().intent?.data = null
        fragment.requireActivity().intent?.flags = 0
        fragment.requireActivity().intent?.removeExtra("token")
        fragment.requireActivity().intent?.removeExtra("buyerANId")
        val clipboardManager = fragment.requireActivity()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.clearPrimaryClip()
        fragment.replaceFragment(LoginFragment())
    }
}
