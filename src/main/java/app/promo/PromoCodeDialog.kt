/*
 * Shows a rounded, white dialog scaled to 85% of the screen width, with a code field and two
 * buttons. Add posts the typed text as a String on the default EventBus and then closes the
 * dialog. Cancel only closes it. createView must run before bindListeners, because it assigns the
 * views that bindListeners dereferences with !!.
 */
package app.promo

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import animation.ShowAnimation
import app.common.ColorResolver
import com.sap.ariba.mint.R
import dialog.BaseDialog
import org.greenrobot.eventbus.EventBus
import shapes.RoundedDrawables

class PromoCodeDialog(private val ctx: Context) : BaseDialog<PromoCodeDialog>(ctx) {

    private var cancelButton: TextView? = null
    private var addButton: TextView? = null
    private var promoCodeInput: EditText? = null

    override fun createView(): View {
        setWidthScale(0.85f)
        setShowAnimation(ShowAnimation())
        // Each id looked up below must exist in this layout; a missing one yields null, and the
        // cast then throws.
        val view = View.inflate(ctx, R.layout.cvv_code, null)
        cancelButton = view.findViewById<View>(R.id.promo_cancel) as TextView
        addButton = view.findViewById<View>(R.id.promo_add) as TextView
        promoCodeInput = view.findViewById<View>(R.id.edit_text_promo_code) as EditText
        view.background = RoundedDrawables.create(ColorResolver.getInstance().getColor(R.color.white), dpToPx(5f))
        return view
    }

    override fun bindListeners() {
        cancelButton!!.setOnClickListener { onCancelClick(it) }
        addButton!!.setOnClickListener { onAddClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    // Publishes the entered code and closes the dialog.
    private fun onAddClick(view: View) {
        val code = promoCodeInput!!.text.toString()
        // Any subscriber to String events receives the text, even when it is empty, and it is
        // posted before the dialog is dismissed.
        EventBus.getDefault().post(code)
        dismiss()
    }
}
