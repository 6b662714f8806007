/*
 * Handles a dashboard network request's result by restarting the given intent as a fresh task and
 * closing the activity. An error always redirects. A success redirects and clears the stored
 * session unless the session value contains the switch-account marker; in that case it only logs.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard

import android.content.Intent
import app.logging.Logger
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import crypto.keys.PreferenceKey
import crypto.keys.PreferenceStore
import org.json.JSONObject
import session.Session

class LoginRedirectCallback(
    private val session: Session,
    private val intent: Intent,
    private val activity: DashboardActivity
) : JSONObjectRequestListener {

    override fun onError(error: ANError) {
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // A copy of the intent is started, and it carries the flags set above.
        activity.startActivity(Intent(intent))
        activity.finish()
    }

    override fun onResponse(response: JSONObject) {
      // A null session value compares unequal to true, so it goes to the redirect branch.
      if (session.value?.contains("switchaccountflow")==true) {
          Logger.getInstance().logDebug(DashboardActivity.TAG, "Switch account flow - Don't go to login page ********** ")
      } else {
          intent.flags =
              Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
          activity.startActivity(Intent(intent))
          // Only the success path removes the session preference, after the new activity has
          // started; the error path keeps it.
          PreferenceStore.getInstance().remove(PreferenceKey.SESSION)
          activity.finish()
      }
    }
}
