/*
 * Declares the abstract base for dashboard chart views: each subclass takes its data as a
 * JSONObject and keeps a navigation presenter for forwarding taps.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard.BaseCustomView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.notify.presenter.NotificationPresenter
import org.json.JSONObject

abstract class BaseDashboardView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    protected var onDashboardChartToDashboardFragmentListener: NotificationPresenter? = null

    abstract fun setUpdatedData(updatedData: JSONObject)

}
