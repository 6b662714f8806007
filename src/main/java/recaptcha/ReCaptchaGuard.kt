/*
 * Runs one reCAPTCHA round for an account action and reports the result as an event.
 * validateService checks the configured site key, callValidate initializes a client to get a
 * handle, executeService runs a "login" action with that handle, and onExecuteSuccess stores the
 * token in AppConfig. Each terminal callback publishes one result through sendEventToPage. Both
 * execute outcomes also close the handle. The shared lateinit activity obtains every client and
 * scopes every listener, so init must run before validateService.
 */
package recaptcha

import app.access.AccountAction
import android.app.Activity
import android.content.Context
import auth.AuthTokenResult
import auth.RefreshTokenResult
import auth.SessionTokenResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.sap.ariba.mint.aribasupplier.base.EventBus
import app.common.AppConfig
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaActionType
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.google.android.gms.recaptcha.RecaptchaResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger

/*
 * ReCaptchaGuard,  which utilizes the site key to validate the reCAPTCHA Enterprise service, executes reCAPTCHA Enterprise,
 * and then closes it for CreateAccount, ContactAdmin, ReviewAccount tasks"
 * */

object ReCaptchaGuard {

  /**
   * Fully qualified class name, used as the tag for every log line here.
   */
  private val TAG = ReCaptchaGuard::class.java.name

  private lateinit var context: Context
  /**
   * Listeners registered with this Activity are removed when it stops, so a round still pending at
   * that point publishes no event.
   */
  private lateinit var activity: Activity

  /**
   * Must be called before validateService; otherwise reading the lateinit activity throws
   * UninitializedPropertyAccessException.
   */
  fun init(context: Context, activity: Activity) {
    this.context = context
    this.activity = activity
  }

  fun validateService(type: AccountAction) {
    Logger.getInstance().logDebug(TAG, "ReCaptchaEventEnum type: ************ $type")
    val siteKey = AppConfig.androidSiteKey
    // A null or empty key never reaches the SDK and publishes an immediate failure event for the
    // given type.
    if (siteKey.isNullOrEmpty()) {

      Logger.getInstance().logError(TAG, "validateWithEnterpriseReCaptchaService FAILURE : SITE_KEY is null or empty ************ ")

      sendEventToPage(type, false, null)
    } else {
      callValidate(siteKey, type)
    }

  }

  private fun callValidate(siteKey: String, type: AccountAction) {
    val captchaClient = Recaptcha.getClient(activity)
    // init returns a Task yielding the RecaptchaHandle, which both execute and close require.
    val validateResponse = captchaClient.init(siteKey)
    validateResponse
      .addOnSuccessListener(activity) { handle -> onValidateSuccess(type, handle) }
      .addOnFailureListener(activity) { e -> onValidateFailure(type, e) }
  }

  private fun onValidateSuccess(type: AccountAction, handle: RecaptchaHandle) {
    Logger.getInstance().logDebug(TAG, "validateWithEnterpriseReCaptchaService SUCCESS : ************ $type")
    executeService(activity, type, handle)
  }

  /**
   * No handle exists on this path, so there is nothing to close before reporting failure.
   */
  private fun onValidateFailure(type: AccountAction, e: Exception) {
    logValidationError(e, "validateWithEnterpriseReCaptchaService")
    // Every failure publishes a failure event; a ApiException error whose statusMessage is non-null is also
    // logged with its status.
    if (e is ApiException) {
      e.statusCode.also {
        if (e.statusMessage != null) {
          Logger.getInstance().logError(TAG, "validateWithEnterpriseReCaptchaService FAILURE : ************ ${e.statusCode}${e.statusMessage}")
        }
      }
    }
    sendEventToPage(type, false, null)
  }

  @Suppress("CheckReturnValue")
  fun executeService(aContext: Activity, type: AccountAction, handle: RecaptchaHandle) {
    Logger.getInstance().logDebug(TAG, "executeWithEnterpriseReCaptchaService type: ************ $type")

    // The action sent is always "login" whatever the type; type only decides where the token is
    // stored and which event is published. On failure, closing starts before the failure event is
    // sent.
    Recaptcha.getClient(aContext).execute(handle, RecaptchaAction(RecaptchaActionType("login"))).addOnSuccessListener(aContext) {
      onExecuteSuccess(type, aContext, handle, it)
    }.addOnFailureListener(aContext) { closeService(aContext, type, handle); onExecuteFailure(type, it) }
  }

  private fun onExecuteSuccess(type: AccountAction, aContext: Activity, handle: RecaptchaHandle, captchaResult: RecaptchaResultData) {
    Logger.getInstance().logDebug(TAG, "executeWithEnterpriseReCaptchaService SUCCESS : ************ $type")
    // CREATE_ACCOUNT and REVIEW_ACCOUNTS both write fragmentKey, so a later run of either replaces
    // the other's stored token.
    when (type) {
      AccountAction.CREATE_ACCOUNT -> {
        AppConfig.getInstance().fragmentKey = captchaResult.tokenResult
      }
      AccountAction.CONTACT_ADMIN -> {
        AppConfig.getInstance().contactAdminKey = captchaResult.tokenResult
      }
      AccountAction.REVIEW_ACCOUNTS -> {
        AppConfig.getInstance().fragmentKey = captchaResult.tokenResult
      }
    }
    // Closing is asynchronous, and the success event below does not wait for its outcome.
    closeService(aContext, type, handle)
    // This check only affects logging; the event is still sent with status true even when the
    // token is null or empty.
    if (captchaResult.tokenResult.isNullOrEmpty().not()) {
      Logger.getInstance().logDebug(TAG, "executeWithEnterpriseReCaptchaService SUCCESS : ************ token received")
    }
    sendEventToPage(type, true, captchaResult.tokenResult)
  }

  private fun onExecuteFailure(type: AccountAction, e: Exception) {
    logValidationError(e, "executeWithEnterpriseReCaptchaService")
    sendEventToPage(type, false, null)
  }

  /**
   * A close failure is only logged and produces no event.
   */
  fun closeService(aContext: Activity, type: AccountAction, handle: RecaptchaHandle) {
    val captchaClient = Recaptcha.getClient(aContext)
    captchaClient.close(handle).addOnSuccessListener(aContext) { result -> logCloseSuccess(type, result) }.addOnFailureListener(aContext) { e -> logCloseFailure(e) }
  }

  private fun logCloseSuccess(type: AccountAction, result: Boolean) {
    Logger.getInstance().logDebug(TAG, "closeEnterpriseReCaptchaService SUCCESS : ************ $type")
  }

  private fun logCloseFailure(e: Exception) {
    logValidationError(e, "closeEnterpriseReCaptchaService")
  }

  /**
   * The string argument names the stage, so every log line starts with the operation that failed.
   */
  private fun logValidationError(e: Exception, string: String) {
    if (e is ApiException) {
      // For ApiException errors the message comes from CommonStatusCodes.getStatusCodeString(e.statusCode) rather than e.message.
      Logger.getInstance().logError(TAG, "$string 1st Level Validation Error message: ************ ${CommonStatusCodes.getStatusCodeString(e.statusCode)}")
    } else {
      Logger.getInstance().logError(TAG, "$string 1st Level Validation Unknown type of error: *********** ${e.message}")
    }
  }

  /**
   * Maps each action to its result type: CREATE_ACCOUNT to SessionTokenResult, CONTACT_ADMIN to
   * RefreshTokenResult, and REVIEW_ACCOUNTS to AuthTokenResult. For example, CONTACT_ADMIN with
   * status false publishes RefreshTokenResult(false, null). Each publish runs in a new IO
   * coroutine scope, so the caller returns at once.
   */
  private fun sendEventToPage(type: AccountAction, status: Boolean, statusIndicator: String?) {
    when (type) {
      AccountAction.CREATE_ACCOUNT -> if (status) {
        CoroutineScope(Dispatchers.IO).launch { EventBus.publish(SessionTokenResult(true, statusIndicator)) }
      } else {
        CoroutineScope(Dispatchers.IO).launch { EventBus.publish(SessionTokenResult(false, statusIndicator)) }
      }
      AccountAction.CONTACT_ADMIN -> if (status) {
        CoroutineScope(Dispatchers.IO).launch { EventBus.publish(RefreshTokenResult(true, statusIndicator)) }
      } else {
        CoroutineScope(Dispatchers.IO).launch { EventBus.publish(RefreshTokenResult(false, statusIndicator)) }
      }
      AccountAction.REVIEW_ACCOUNTS -> if (status) {
        CoroutineScope(Dispatchers.IO).launch { EventBus.publish(AuthTokenResult(true, statusIndicator)) }
      } else {
        CoroutineScope(Dispatchers.IO).launch { EventBus.publish(AuthTokenResult(false, statusIndicator)) }
      }
    }
  }
}
