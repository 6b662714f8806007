package app.ids

import android.view.View

/**
 * Tag keys under which request state is stored on a view.
 */
object RequestTagKeys {
    // A generated id, so it never clashes with the app's own view tags.
    val TAG_KEY: Int = View.generateViewId()
}
