/*
 * Draws a divider drawable under every visible row of a RecyclerView, spanning the list's width
 * inside its left and right padding. The drawable is loaded once, when the decoration is built.
 */
package app.push

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.sap.ariba.mint.R
import app.common.DrawableProvider

class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Example: a child with bottom 200, bottom margin 4 and a divider of intrinsic height
            // 1 gets a divider from 204 to 205.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    init {
        divider = DrawableProvider.instance
            .getDrawable(context, R.drawable.recyclerview_line_divider)
    }
}
