/*
 * View-side callbacks for retry, dismiss and refresh, plus binding an AppCompatTextView.
 */
package app.notify.presenter

import androidx.appcompat.widget.AppCompatTextView

interface NotificationViewCallbacks {
    fun onRetry()
    fun onDismiss()
    fun bindView(view: AppCompatTextView)
    fun onRefresh()

}
