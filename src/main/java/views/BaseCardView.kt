package views

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * The card the list pages (leads, pinned items, questionnaires, search results) are built on; each
 * page is one of these, added to its pager as the page object itself.
 */
open class BaseCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs)
