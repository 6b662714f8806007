/*
 * Two helpers: setting a Compose boolean state and checking whether a runtime permission is
 * granted.
 */
package scanner

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

object ScannerHelper {
    fun setState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Any result other than PERMISSION_GRANTED gives false.
     */
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
