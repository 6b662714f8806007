/*
 * Runs once at app start through androidx Startup, with no other initializers required first. It
 * configures the app's singletons in a fixed order. It then asks Firebase Messaging for the push
 * token asynchronously. When that request completes successfully, saveFcmToken stores the token in
 * PreferenceStore.
 */
package com.sap.ariba.mint.aribasupplier

import android.content.Context
import android.os.StrictMode
import androidx.startup.Initializer
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.AppPreferences
import app.common.CommonUtils
import app.common.LocaleManager
import app.dialog.UpdateDialogHelper
import app.display.DisplayConfig
import app.logging.Logger
import crypto.keys.PreferenceStore

class MainDependencyInitializer: Initializer<Unit> {
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    override fun create(context: Context) {
        initializeApp(context)
    }

    private fun saveFcmToken(task: Task<String>) {
        // A failed token request is ignored, so any token saved earlier stays in place; a
        // successful but null result is written as is.
        if (!task.isSuccessful) return
        val token: String? = task.result
        PreferenceStore.getInstance()
            .putString(PreferenceStore.PreferenceKey.getFcmTokenKey(), token)
    }

    fun initializeApp(context: Context){
        // An empty builder installs a VM policy that detects nothing, replacing any policy set
        // earlier.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        DisplayConfig.getInstance().setEnabled(true)

        Logger.getInstance().init(context)

        LocaleManager.getInstance().applyLocale(context)

        UpdateDialogHelper.getInstance().setContext(context)

        CommonUtils.init(context)

        AppPreferences.init(context)

        NetworkingService.getInstance().initialize(context, true)

        // The store must be initialized before the token listener below can fire, since the
        // callback writes into it.
        PreferenceStore.getInstance().initialize(context, true)

        //Get the FCM token
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            saveFcmToken(task)
        }
    }
}
