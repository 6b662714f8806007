/*
 * Run as a plain function value, this resets the activity's launch intent, empties the system
 * clipboard and then replaces the sign-up fragment with a login fragment.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import app.login.LoginFragment
import app.common.replaceFragment

class ClearIntentAndGoBack(
    private val fragment: SignUpFragment
) : () -> Unit {
    // Drops the invitation deep link data before returning to the login screen
    override fun invoke() {
        fragment.requireActivity().intent?.replaceExtras(Bundle())
        fragment.requireActivity().intent?.action = ""
        fragment.requireActivity().intent?.data = null
        fragment.requireActivity().intent?.flags = 0
        fragment.requireActivity().intent?.removeExtra("token")
        fragment.requireActivity().intent?.removeExtra("buyerANId")

        val cb = fragment
            .requireActivity()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // This clears the primary clip no matter which app placed it there.
        cb.clearPrimaryClip()
        fragment.replaceFragment(LoginFragment())
    }
}
