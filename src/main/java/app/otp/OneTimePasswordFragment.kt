/*
 * Shows the one-time-password screen by inflating its layout without attaching it to the
 * container. It sets the host toolbar title to an empty string for the OneTimePassword type when
 * the view is created and again when the fragment pauses.
 */
package app.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import screens.FragmentType
import app.ui.BaseSupplierFragment
import com.sap.ariba.mint.R

class OneTimePasswordFragment : BaseSupplierFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_otp, container, false)
    }

    override fun onPause() {
        super.onPause()
        listener!!.setToolbarTitle(String(), FragmentType.OneTimePassword)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener!!.setToolbarTitle(String(), FragmentType.OneTimePassword)
    }
}
