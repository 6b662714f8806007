/*
 * A full-screen pop-up inflated from dialog_pop_up_invoicelist that does not handle its own taps.
 * It turns each tap into an EventBus event, and the subscriber that owns the pop-up decides how to
 * close or apply it. It keeps no state of its own.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R
import crm.state.PopEnumEvent
import types.FilterAction
import org.greenrobot.eventbus.EventBus

/**
 * Background taps post a PopEnumEvent with FilterAction.Cancel and the action text posts one with
 * FilterAction.Update. Both are posted on the default EventBus.
 */
class InvoiceAndOrderListPopUpCustomView : FrameLayout {
  /**
   * Resolved in the constructor with !!, so construction fails at once if the layout lacks this
   * view. It is public, so other code can reach the same view.
   */
  val action: AppCompatTextView


  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    layoutInflater.inflate(R.layout.dialog_pop_up_invoicelist, this, true)
    findViewById<FrameLayout>(R.id.main_container).setOnClickListener { v -> onMainContainerClick(v) }
    action = findViewById(R.id.dialog_pop_up_invoicelist_action)!!
    action.setOnClickListener { v -> onActionClick(v) }
  }

  private fun onMainContainerClick(v: View?) {
    EventBus.getDefault().post(PopEnumEvent(FilterAction.Cancel))
  }

  private fun onActionClick(v: View?) {
    EventBus.getDefault().post(PopEnumEvent(FilterAction.Update))
  }
}
