/*
 * Shows a scrollable block of comment text passed in from the previous screen. When the view is
 * created, it sets up the toolbar through the base fragment's listener, reads the JsonContainer
 * from fragmentArgs, and hands its "comments" string to setComments.
 */
package de

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.ui.BaseSupplierFragment
import com.sap.ariba.mint.R
import screens.FragmentType
import navigation.JsonContainer

class CommentsFragment : BaseSupplierFragment() {

    private var commentsView: AppCompatTextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.comments_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        commentsView = view.findViewById(R.id.comments_view_text)
        // ScrollingMovementMethod lets the text view scroll long comments by itself, without a
        // surrounding scroll view.
        commentsView!!.movementMethod = ScrollingMovementMethod()

        listener!!.showBackIcon()
        listener!!.hideHamburgerIconOnLeft()
        listener!!.showSummary()
        listener!!.showToolbar()
        listener!!.setFragmentCallback(this)

        val commentsPlaceHolderTitle = getString(R.string.COMMENTS_PLACE_HOLDER)
        listener!!.setToolbarTitle(commentsPlaceHolderTitle, FragmentType.CommentsFragment)

        val navRequest = fragmentArgs
        if (navRequest != null) {
            val tempObj = navRequest.parcelable
            if (tempObj is JsonContainer) {
                val json = tempObj.json!!
                // isNull is true both when the key is absent and when it holds JSON null, so in
                // either case the text view is left untouched.
                if (!json.isNull("comments")) {
                    setComments(json.optString("comments"))
                }
            }
        }
    }

    /**
     * Requires onViewCreated to have run first, because commentsView is assigned only there.
     */
    fun setComments(comments: String) {
        commentsView!!.text = comments
    }

}
