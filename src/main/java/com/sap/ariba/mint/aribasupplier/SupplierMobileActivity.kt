/*
 * Main entry activity: it secures the window, drops duplicate launcher starts, sets up shared
 * singletons, requests a registration token, checks Play Services and Verify Apps, and shows the
 * login fragment. Each resume restarts the inactivity timer. It then either checks for root,
 * emulator and passcode before the notification prompt, or goes straight to the prompt, depending
 * on DisplayConfig. The notification prompt state is shared through AppPreferences' PDialog value,
 * which the permission callback, the dialog buttons and both resume paths read or write. The
 * system prompt is launched only while that value reads "not_set", and the in-app dialog is shown
 * only when permission is granted and the value reads "show".
 */
package com.sap.ariba.mint.aribasupplier

import android.Manifest
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.security.ProviderInstaller
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.scottyab.rootbeer.RootBeer

import app.common.AppConfig
import app.common.ColorResolver
import app.common.CommonUtils
import app.common.TokenUtils
import app.common.showMessageDialog
import app.display.DisplayConfig
import app.dialog.UpdateDialogHelper
import app.dialog2.OkListener
import app.logging.Logger
import app.login.LoginFragment
import crypto.keys.PreferenceStore

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.base.AppPreferences
import com.sap.ariba.mint.aribasupplier.base.InactivityDetector

import java.util.HashMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class SupplierMobileActivity : Hilt_SupplierMobileActivity() {
    private val logTag = "SupplierMobileActivity"
    /**
     * Assigned at the end of onCreate and used by onResume, onPause and onUserInteraction.
     * onUserInteraction catches exceptions, so a call before assignment is logged rather than
     * crashing.
     */
    private lateinit var inactivityDetector: InactivityDetector

    /**
     * Registered as a property initializer so it exists before the activity is started, which the
     * Activity Result API requires. A grant stores "hide", so no later resume shows the dialog or
     * prompts again. A denial stores "show", so if permission is later granted in Settings, the
     * next resume opens showPermissionDialog.
     */
    private val permissionLauncher =  registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            Logger.getInstance().logDebug(logTag, "Notification Permission granted")
            AppPreferences.setPDialog("hide")
        } else {
            AppPreferences.setPDialog("show");
            Snackbar.make(findViewById<View>(android.R.id.content).rootView,resources.getString(R.string.NOTIFICATION_BLOCKED_MSG),Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps screenshots and the recents thumbnail from capturing content. onResume
        // sets it again.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // A launcher intent reaching an activity that is not the task root means the app is
        // already running. Finishing here brings the existing task forward instead of stacking a
        // second instance. Because this returns before inactivityDetector is assigned, it relies
        // on Android not calling onResume for an activity finished inside onCreate.
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        // NetworkingService must be initialized before fetchRegistrationToken, which posts through
        // it.
        NetworkingService.getInstance().initialize(this, true)
        UpdateDialogHelper.getInstance().setContext(this)

        val themeColors = ColorResolver.getInstance()
        themeColors.setContext(applicationContext)

        // The request is asynchronous, so the login fragment can appear before the response is
        // handled.
        fetchRegistrationToken(false)   // fetch registration token

        setContentView(R.layout.supplier_mobile_activity)

        val sharedPreferences = PreferenceStore.getInstance()
        // build flavor compared with "tencent"
        sharedPreferences.putBoolean("isTencent", "world" == "tencent")

        // update the security provider through Google Play services
        checkPlayServices(applicationContext)

        // check that Verify Apps is enabled
        checkDeviceStatus()

        // Initialize with loginFragment
        val loginFragment = LoginFragment()
        window.setBackgroundDrawable(null)

        val args = Bundle()
        // A missing extra is stored as null, and the fragment reads it from its arguments.
        args.putString("fromSwitchAccount", intent.getStringExtra("fromSwitchAccount"))

        showFragment(loginFragment, args)

        // Set the notification dialog parameter if it is not set yet
        val notificationDialogStorage = sharedPreferences.getString(PreferenceStore.Keys.notificationDialogKey)
        // Written only when absent, so a value saved on an earlier launch is kept.
        if(notificationDialogStorage == null){
            sharedPreferences.putString(PreferenceStore.Keys.notificationDialogKey, "isNotificationDialogToBeShown")
        }

        // Inactivity detector
        inactivityDetector = InactivityDetector(300) {
            // The lambda reads inactivityDetector only when the timeout fires, which is after the
            // assignment has completed.
            inactivityDetector.triggerRestart(this)
        }
    }

    override fun onResume() {
        super.onResume()
        inactivityDetector.start()
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // Check for jailbreak when enabled
        val displayConfig = DisplayConfig.getInstance()
        // Enabled: run the root and emulator check, then checkPasscodeSet, which ends in the same
        // notification logic as the else branch.
        if (displayConfig.isEnabled) {
            val rootBeerInstance = RootBeer(this)
            // An emulator is treated the same as a rooted device and gets the quit box.
            if (!rootBeerInstance.isRooted && !CommonUtils.isEmulator) {
                Logger.getInstance().logDebug(SupplierMobileActivity::class.java, "Does not have root access - NOT Jailbroken ************* ")
                // check if passcode is set
                checkPasscodeSet()
            } else {
                Logger.getInstance().logDebug(SupplierMobileActivity::class.java, "Has Root access - Device JAILBROKEN - logout user ************* ")
                UpdateDialogHelper.getInstance().showMessageBox(
                    getString(R.string.JAILBREAK_DETECTED_TITLE),
                    getString(R.string.JAILBREAK_DETECTED_CONTENT),
                    true,
                    object : OkListener {
                        override fun okHandler() {
                            // Quitting finishes only this activity; the box is shown again on
                            // every resume while the device stays rooted.
                            finish()
                        }
                    },
                    R.string.QUIT
                )
            }
        }
        else {
            // Granted with "show" happens when the user denied the prompt and later allowed
            // notifications in Settings. Not granted with "hide" or "show" leads to neither
            // branch, so the user is not prompted again.
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                if(AppPreferences.getPDialog() == "show"){
                    showPermissionDialog()
                }
            } else if (AppPreferences.getPDialog() == "not_set"){
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    override fun onPause() {
        super.onPause()
        inactivityDetector.stop()
    }

    private fun checkPasscodeSet() {
        val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        // isDeviceSecure is true when a PIN, pattern or password is set. When it is false, the box
        // is shown on every resume until one is set.
        if (!km.isDeviceSecure) {
            Logger.getInstance().logDebug(SupplierMobileActivity::class.java, "Passcode is NOT set - ************* ")

            // Show an alert to prompt the user to set a passcode
            UpdateDialogHelper.getInstance().showMessageBox(
                getString(R.string.PASSCODE_NOT_SET_TITLE),
                getString(R.string.PASSCODE_NOT_SET_CONTENT),
                true,
                object : OkListener {
                    override fun okHandler() {
                        val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
                        // Request code 0 has no result handler here. On return, onResume runs the
                        // check again and the else branch dismisses the box.
                        startActivityForResult(intent, 0)
                    }
                },
                R.string.PASSCODE_NOT_SET_BUTTON_TITLE,
                false
            )

        } else {
            Logger.getInstance().logDebug(SupplierMobileActivity::class.java, "Passcode is set - can continue ************* ")
            // Clears a passcode box left from an earlier resume, for example after the user came
            // back from security settings with a passcode now set.
            UpdateDialogHelper.getInstance().dismissMessageBox()
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                if(AppPreferences.getPDialog() == "show"){
                    showPermissionDialog()
                }
            } else if (AppPreferences.getPDialog() == "not_set"){
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    private fun fetchRegistrationToken(isRetry: Boolean) {
        val params: HashMap<String, String> = HashMap()
        params["canonicalID"] = PreferenceStore.getInstance().getCanonicalId()
        params["registrationType"] = AppConfig.getWalkupKey()
        params["source"] = AppConfig.getPlatformName()
        // A sign-in that stores the user's tokens while this call is under way keeps them.
        val accessToken = PreferenceStore.getInstance().get(PreferenceStore.Keys.accessTokenKey)
        // On error only a log is written, so stored tokens stay as they were and TokenUtils is not
        // triggered.
        NetworkingService.getInstance().anNewStackAPIsTokenPOST(
            "registrationToken", params,
            object : JSONObjectRequestListener {
                override fun onError(anError: ANError) {
                    Logger.getInstance().logError(logTag, "getAccessToken() - Error ********** ")
                }

                override fun onResponse(response: JSONObject) {
                    // If the stored token was "A" when the call started and a sign-in saved "B"
                    // before the response, the comparison is false. The response is then not
                    // written, but setTokenDetails still launches TokenUtils.
                    setTokenDetails(response, PreferenceStore.getInstance().get(PreferenceStore.Keys.accessTokenKey) == accessToken)
                }
            })
    }

    /**
     * After onSaveInstanceState a commit would throw IllegalStateException, so the fragment is
     * then not shown at all. When a fragment is already shown, addToBackStack(null) lets Back pop
     * the new one.
     */
    private fun showFragment(fragment: Fragment, args: Bundle?) {
        // The transaction is begun even when state is saved; it is then simply never committed.
        val transaction: FragmentTransaction = this.supportFragmentManager.beginTransaction()

        if (!supportFragmentManager.isStateSaved) {
            fragment.arguments = args
            transaction.replace(R.id.flFragment, fragment)
            if (supportFragmentManager.findFragmentById(R.id.flFragment) != null) {
                transaction.addToBackStack(null)
            }
            transaction.commit()
        }
    }

    private fun showPermissionDialog() {
        val dialogBuilder  = AlertDialog.Builder(this, R.style.PermissionAlertDialog)
        val dialog = dialogBuilder.create()

        val view = this.layoutInflater.inflate(R.layout.permission_dialog, null)

        // For a 1080x2400 screen this gives 972x960 pixels.
        val screenWidth = (resources.displayMetrics.widthPixels * 0.9).toInt()
        val screenHeight = (resources.displayMetrics.heightPixels * 0.4).toInt()

        val settingButton = view.findViewById<TextView>(R.id.dialog_btn_restart)
        val cancelButton  = view.findViewById<TextView>(R.id.dialog_btn_dismiss)

        dialog.setView(view)

        cancelButton.setOnClickListener {
            onDialogDismissClick(dialog,it)
        }
        settingButton.setOnClickListener{
            // Inside this lambda, this is the activity, since setOnClickListener takes a plain
            // lambda.
            onDialogRestartClick(dialog,this,it)
        }

        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // The size is applied after show() because the dialog lays out its window when it is
        // shown, which would replace an earlier setLayout.
        dialog.window!!.setLayout(screenWidth, screenHeight)
    }

    private fun onDialogDismissClick(alertDialog: AlertDialog, view: View) {
        AppPreferences.setPDialog("hide");
        alertDialog.dismiss()
    }

    private fun onDialogRestartClick(alertDialog: AlertDialog,activity: SupplierMobileActivity, view: View) {
        // "hide" stops onResume from showing this dialog again.
        AppPreferences.setPDialog("hide")
        alertDialog.dismiss()
        val intent = Intent(activity, SupplierMobileActivity::class.java)
        // navigateUpTo finishes this activity. startActivity then relaunches it with its original
        // intent, and the zero transitions make the restart look instant.
        this.navigateUpTo(intent);
        this.startActivity(this.intent)
        this.overridePendingTransition(0, 0)
    }

    private fun checkPlayServices(context: Context?) {
        // Called with applicationContext, so the null branch does nothing in the shown calls.
        context?.let {
            try {
                ProviderInstaller.installIfNeeded(it)
            }catch (e: GooglePlayServicesRepairableException) {
                // A repairable failure (for example, Play Services out of date) only posts a
                // notification. A missing Play Services shows a dialog that cannot be cancelled.
                GooglePlayServicesUtil.showErrorNotification(e.connectionStatusCode, it)
            } catch (e: GooglePlayServicesNotAvailableException) {
                val errorCode = e.errorCode
                 val clientDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this, 1)
                // getErrorDialog can return null for codes it has no dialog for, hence the safe
                // call.
                clientDialog?.apply {
                    setCancelable(false)
                    show()
                }
            }
        }
    }

    // Saving token details in the sharedPreferences for future use
    private fun setTokenDetails(tokenResponse: JSONObject, store: Boolean) {
        try {
            val sharedPreferences = PreferenceStore.getInstance()
            // getString throws JSONException for a missing key, and earlier puts are not undone.
            // If "expiresIn" is absent, the access and refresh tokens are saved but the expiry and
            // CSRF token are not.
            if (store) {
                sharedPreferences.putString(PreferenceStore.Keys.accessTokenKey, tokenResponse.getString("accessToken"))
                sharedPreferences.putString(PreferenceStore.Keys.refreshTokenKey, tokenResponse.getString("refreshToken"))
                sharedPreferences.putString(PreferenceStore.Keys.expiresInKey, tokenResponse.getString("expiresIn"))
                sharedPreferences.putString(PreferenceStore.Keys.csrfTokenKey, tokenResponse.getString("x-csrf-token"))
            }
        } catch (e: Exception) {
            Logger.getInstance().logError(logTag, "Error setting registration token response ******* ")
        }

        // Runs whether or not the tokens were stored or parsing failed.
        GlobalScope.launch {
            TokenUtils.callRegistrationTokens()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun checkDeviceStatus() {
        // If the query succeeds with Verify Apps on, nothing further happens. If it is off, the
        // user is asked to enable it. If the query fails, the quit dialog is shown.
        SafetyNet.getClient(this).isVerifyAppsEnabled().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val deviceSecurityResponse = task.result
                deviceSecurityResponse.apply {
                    // The result is handled by onEnableVerifyAppsComplete, which quits unless
                    // Verify Apps ends up enabled.
                    if (!this.isVerifyAppsEnabled()) {
                        // Ask the user to enable Verify Apps
                        SafetyNet.getClient(applicationContext)
                            .enableVerifyApps()
                            .addOnCompleteListener { task ->
                                onEnableVerifyAppsComplete(task)
                            }
                    }
                }
            } else {
                showQuitDialog()
            }
        }
    }

    // Result of the request to enable Verify Apps
    private fun onEnableVerifyAppsComplete(tsk: Task<SafetyNetApi.VerifyAppsUserResponse>) {
        if (tsk.isSuccessful) {
            val deviceSecurityResponse = tsk.result
            deviceSecurityResponse.apply {
                // The request can succeed while the user declines, so the flag is checked again.
                if (!this.isVerifyAppsEnabled()) {
                    showQuitDialog()
                }
            }
        } else {
            showQuitDialog()
        }
    }

    // Quit the app on verification error
    private fun showQuitDialog() {
        // This is a showMessageDialog extension; the trailing lambda runs when the quit button is
        // pressed.
        showMessageDialog(
            applicationContext.resources.getString(R.string.ENABLE_VERIFY_APP_TITLE),
            applicationContext.resources.getString(R.string.ENABLE_VERIFY_APP_ERROR),
            true,
            R.string.QUIT
        ) {
            finish()
        }
    }

    // Restarting of the app incase of inactivity
    override fun onUserInteraction() {
        try {
            // The try also covers super, so nothing thrown on a touch or key event escapes. Each
            // interaction resets the inactivity countdown.
            super.onUserInteraction()
            inactivityDetector.onUserInteraction()
        } catch (e: Exception) {
            Logger.getInstance().logError(this, "onUserInteraction() Exception ****************** ")
        }
    }
}
