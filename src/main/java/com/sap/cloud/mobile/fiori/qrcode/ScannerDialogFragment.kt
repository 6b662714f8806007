/*
 * Builds an alert that outside touches cannot close, with a title, a message and three buttons:
 * positive and negative only dismiss, while the neutral gallery button runs the listener set
 * beforehand. On dismissal the hosting activity is told if it implements OnDismissListener, and
 * the listener is dropped.
 */
package com.sap.cloud.mobile.fiori.qrcode

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sap.ariba.mint.R

class ScannerDialogFragment: AppCompatDialogFragment() {
    private var galleryListener: DialogInterface.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The gallery listener is read here, so setGalleryListener must run before the dialog is
        // created; it is not saved in state and is cleared on dismiss, so a recreated or reshown
        // fragment needs it set again.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(requireContext().resources.getString(R.string.qrcode_dialog_title))
            .setMessage(requireContext().resources.getString(R.string.qrcode_dialog_message))
            .setPositiveButton(requireContext().resources.getString(R.string.qrcode_dialog_positive)) { _, _ ->
                this.dismiss()
            }
            .setNegativeButton(requireContext().resources.getString(R.string.qrcode_dialog_negative)) { _, _ ->
                this.dismiss()
            }
            .setNeutralButton(requireContext().resources.getString(R.string.qrcode_dialog_gallery), galleryListener)
            .create().apply {
                setCanceledOnTouchOutside(false)
            }
    }

    fun setGalleryListener(galleryListener: DialogInterface.OnClickListener) {
        this.galleryListener = galleryListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
        galleryListener = null
    }

    companion object {
        fun getTag(): String = TAG
        private val TAG: String = ScannerDialogFragment::class.java.canonicalName!!
    }
}
