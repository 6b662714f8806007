/*
 * A vertical grid layout manager for the dashboard tiles that, whenever RecyclerView checks a
 * child's layout params, clears their margins and accepts them.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity

class DashboardTilesLayoutManager(context: BaseActivity?, spanCount: Int) : GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false) {

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        lp!!.setMargins(0, 0, 0, 0)
        return true
    }
}
