/*
 * Tells whether the app may post notifications by asking AppOpsManager through reflection. The op
 * code is read from the static OP_POST_NOTIFICATION field and passed to checkOpNoThrow with the
 * app's uid and package name. Only a result equal to MODE_ALLOWED gives true.
 */
package app.common

import android.app.AppOpsManager
import android.content.Context
import app.logging.Logger
import java.lang.reflect.InvocationTargetException

object NotificationPermissionChecker {
    private const val checkOpNoThrowMethod = "checkOpNoThrow"
    private const val postNotificationOp = "OP_POST_NOTIFICATION"
    fun isPostNotificationAllowed(context: Context): Boolean {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val packageName = context.applicationContext.packageName
        val uid = appInfo.uid
        try {
            val mgrClass = Class.forName(AppOpsManager::class.java.name)
            val mgrMethod = mgrClass.getMethod(checkOpNoThrowMethod, Integer.TYPE, Integer.TYPE, String::class.java)
            val opPostNotificationValue = mgrClass.getDeclaredField(postNotificationOp)
            // The field is static, so the object passed to get is ignored; the int it returns is
            // the op code.
            val value = opPostNotificationValue.get(Integer.TYPE) as Int
            return mgrMethod.invoke(manager, value, uid, packageName) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: ClassNotFoundException) {
            Logger.instance.logThrowable(NotificationPermissionChecker::class.java,e)
        } catch (e: NoSuchMethodException) {
            Logger.instance.logThrowable(NotificationPermissionChecker::class.java,e)
        } catch (e: NoSuchFieldException) {
            Logger.instance.logThrowable(NotificationPermissionChecker::class.java,e)
        } catch (e: InvocationTargetException) {
            Logger.instance.logThrowable(NotificationPermissionChecker::class.java,e)
        } catch (e: IllegalAccessException) {
            Logger.instance.logThrowable(NotificationPermissionChecker::class.java,e)
        }
        return false
    }
}
