/*
 * Adds spacing to RecyclerView items. Each item gets space after it, below when vertical and to
 * its right otherwise. The item at adapter position 0 also gets initialSpace before it.
 */
package app.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val space: Int, verticalOrientation: Boolean, private val initialSpace: Int) : RecyclerView.ItemDecoration() {
    private var vertical: Boolean = verticalOrientation

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first item additionally gets the initial space before it.
        if (vertical) {
            if (parent.getChildAdapterPosition(view) == 0) {
                // Indexed assignment calls Rect.set(left, top, right, bottom). With space 8 and
                // initialSpace 16, the first item gets 16 above and 8 below.
                outRect[0, initialSpace, 0] = space
            } else {
                outRect[0, 0, 0] = space
            }
        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                // Horizontal case: left is initialSpace, right is space, and top and bottom are
                // zero.
                outRect[initialSpace, 0, space] = 0
            } else {
                outRect[0, 0, space] = 0
            }
        }
    }
}
