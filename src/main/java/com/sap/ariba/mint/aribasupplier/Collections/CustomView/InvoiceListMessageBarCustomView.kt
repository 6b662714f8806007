/*
 * A dismissible message bar. Tapping its cancel icon posts a ValueHolder carrying the bar's
 * collection type on EventBus, so a subscriber can tell which collection's bar was closed. The
 * type is null until setCollectionType is called.
 */
package com.sap.ariba.mint.aribasupplier.Collections.CustomView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sap.ariba.mint.R
import crm.state.ValueHolder
import org.greenrobot.eventbus.EventBus

class InvoiceListMessageBarCustomView : LinearLayout {
  val container: LinearLayout
  val message: AppCompatTextView
  val cancel: AppCompatImageView
  private var collectionType: String? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    layoutInflater.inflate(R.layout.message_bar, this, true)

    container = findViewById<LinearLayout>(R.id.container)
    message = findViewById<AppCompatTextView>(R.id.message)
    cancel = findViewById<AppCompatImageView>(R.id.cancel)
    cancel.setOnClickListener { v -> onCancelClick(this, v) }
  }

  /**
   * Read only when cancel is tapped, so it can be set at any time before then.
   */
  fun setCollectionType(collectionType: String) {
    this.collectionType = collectionType
  }


  companion object {
    /**
     * Reads collectionType at tap time, so the most recently set value is the one posted.
     */
    private fun onCancelClick(messageBar: InvoiceListMessageBarCustomView, view: View?) {
      val valuHolder: ValueHolder = ValueHolder()
      valuHolder.value = messageBar.collectionType
      EventBus.getDefault().post(valuHolder)
    }
  }

}
