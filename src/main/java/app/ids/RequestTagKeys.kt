package app.ids

import com.sap.ariba.mint.R

/**
 * Tag keys under which request state is stored on a view.
 */
object RequestTagKeys {
    // An app resource id (as setTag requires), so it never clashes with the app's other view tags.
    val TAG_KEY: Int = R.id.request_tag_key
}
