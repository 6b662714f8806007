/*
 * Resets the hosting activity's intent (extras, action, data and flags). It then clears the
 * clipboard's primary clip and replaces this fragment with a new LoginFragment.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import app.login.LoginFragment
import app.common.replaceFragment

class ClearIntentAction(
    private val fragment: SignUpFragment,
) : () -> Unit {
    override fun invoke() {
        // Clear every data which is intialised in intent
        fragment.requireActivity().intent?.replaceExtras(Bundle())
        // The safe calls skip each reset step if the activity has no intent.
        fragment.requireActivity().intent?.action = ""
        fragment.requireActivity().intent?.data = null
        fragment.requireActivity().intent?.flags = 0
        fragment.requireActivity().intent?.removeExtra("token")
        fragment.requireActivity().intent?.removeExtra("buyerANId")
        // clearPrimaryClip exists only from Android API level 28 onward.
        val clipboardManager: ClipboardManager = fragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.clearPrimaryClip()

        // The replacement runs last, after the intent and clipboard have already been cleared.
        fragment.replaceFragment(LoginFragment())

    }
}
