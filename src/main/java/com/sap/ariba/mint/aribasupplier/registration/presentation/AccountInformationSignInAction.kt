/*
 * A no-argument callback that resets the hosting activity's launch intent, clears the system
 * clipboard, and then swaps the sign-up fragment for a new login fragment, in that order.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle

import app.login.LoginFragment
import app.common.replaceFragment

class AccountInformationSignInAction(
    private val fragment: SignUpFragment
) : () -> Unit {
    // Drops the invitation deep link data before returning to the login screen
    override fun invoke() {
        // The ?. calls skip every intent reset when the activity has no intent, while
        // requireActivity throws if the fragment is detached.
        fragment.requireActivity().intent?.replaceExtras(Bundle())
        fragment.requireActivity().intent?.action = ""
        fragment.requireActivity().intent?.data = null
        fragment.requireActivity().intent?.flags = 0
        fragment.requireActivity().intent?.removeExtra("token")
        fragment.requireActivity().intent?.removeExtra("buyerANId")

        val cb = fragment
            .requireActivity()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cb.clearPrimaryClip()
        fragment.replaceFragment(LoginFragment())
    }
}
