/*
 * Attaches at most one RequestManager to each View through a view tag. A double-checked lookup
 * under a lock on the view makes concurrent first accesses share one manager, which is also
 * registered for attach-state changes. The private constants list the allowed bitmap configs, the
 * hardware config and default request options.
 */
@file:JvmName("ViewRequestManagers")

package app.requests

import android.graphics.Bitmap
import android.view.View
import app.ids.RequestTagKeys
import app.managers.RequestManager
import app.options.RequestOptions

private val ALLOWED_CONFIGS = arrayOf(
    Bitmap.Config.ARGB_8888,
    Bitmap.Config.RGBA_F16
)

private val HARDWARE_CONFIG = Bitmap.Config.HARDWARE
private val DEFAULT_OPTIONS = RequestOptions.Builder().build()

// Returns the manager stored in the view's tag, creating and attaching one on first access.
val View.requestManager: RequestManager
    get() {
        val tagId = RequestTagKeys.TAG_KEY
        return (getTag(tagId) as? RequestManager) ?: synchronized(this) {
            (getTag(tagId) as? RequestManager) ?: run {
                RequestManager(this).also {
                    addOnAttachStateChangeListener(it)
                    setTag(tagId, it)
                }
            }
        }
    }
