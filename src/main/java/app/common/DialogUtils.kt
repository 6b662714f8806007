/*
 * Turns failed remote responses and plain messages into MaterialDialog pop-ups shown over an
 * activity, and adds a fragment replace helper. Most error paths end in showMessageDialog, which
 * forwards to showDialog: a titled message with one button whose tap runs an optional callback and
 * then dismisses. handleFailure picks a title and message from the failure's network flag, HTTP
 * code and body text and from the caller's flow flags. 403 bodies go through showHttpErrorBody or
 * showJsonErrorString, which read a JSON errorCode and map it in showError403. Confirmation
 * prompts use showConfirmDialog, which has two buttons and optional HTML text.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import app.pendingerror.PendingErrorCode
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.NetworkingService.Enum.Error403Enum
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Builds and shows a single-button dialog. A null buttonText falls back to the OK string, touching
 * outside never closes it, and back-press dismissal follows cancellable. The button tap runs
 * postExecution first and then dismisses, so the callback runs while the dialog is still showing.
 */
fun showDialog(
    context: Context,
    title: String,
    failure: RemoteResponse.Failure? = null,
    cancellable: Boolean = false,
    buttonText: Int?,
    uDialog: Boolean = true,
    message: String = "",
    showOK: Boolean = false,
    postExecution: (() -> Unit)? = null
) {
    val buttonTitleResId = buttonText ?: com.sap.ariba.mint.R.string.OK

    val dialog = MaterialDialog(context)
    context.run {
        dialog.title(null, title)
        dialog.message(null, message, null)
        dialog.cancelable(cancellable)
        dialog.cancelOnTouchOutside(false)
        dialog.cornerRadius(null, com.sap.ariba.mint.R.dimen.card_corner_radius_5)
        dialog.positiveButton(
            buttonTitleResId, null
        ) {
            postExecution?.invoke()
            dialog.dismiss()
        }
        dialog.show()
    }
}

/**
 * Shows a two-button prompt. A null title leaves the title unset rather than empty. Touching
 * outside does not close it, and each button runs its own callback before dismissing.
 */
fun showConfirmDialog(
    context: Context,
    title: String?,
    message: String,
    positiveBtId: Int,
    negativeBtId: Int,
    isHtml: Boolean,
    postExecutionPositive: (() -> Unit)?,
    postExecutionNegative: (() -> Unit)?
) {
    val dialog = MaterialDialog(context).apply {
        title?.let {
            title(null, it)
        }
        // With isHtml the message is parsed as HTML in legacy mode into a styled Spanned, so
        // "<b>Delete</b>?" shows Delete in bold. Without it, tags appear as literal text.
        val text = if (isHtml) HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY) else message
        message(null, text, null)
    }
    dialog.cancelOnTouchOutside(false)
    dialog.cornerRadius(null, com.sap.ariba.mint.R.dimen.card_corner_radius_5)
    dialog.negativeButton(negativeBtId, null) {
        postExecutionNegative?.invoke()
        dialog.dismiss()
    }
    dialog.positiveButton(positiveBtId, null) {
        // Either callback may be null. A null callback just dismisses.
        postExecutionPositive?.invoke()
        dialog.dismiss()
    }
    dialog.show()
}

/**
 * string() reads and consumes the whole body, so this can run only once per body; handleFailure
 * peeks its copy first, so this call still gets the bytes. Text that is not JSON, or any exception
 * thrown by showError403, lands in the catch and is shown raw unless it is empty.
 */
fun Activity.showHttpErrorBody(errorBody: ResponseBody, @StringRes errorResId: Int) {
    val stringBody = errorBody.string()
    try {
        val obj = JSONObject(stringBody)
        // isNull is true for a missing key or a JSON null, so a body with neither errorCode nor
        // message is shown as-is; {"status":403} becomes the dialog text.
        if (obj.isNull("errorCode") && obj.isNull("message")) {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            showMessageDialog(dialogTitle, stringBody.orEmpty(), true)
        } else {
            // Get the errorCode. It could be null
            val errorCode = if (!obj.isNull("errorCode")) {
                obj.optString("errorCode")
            } else {
                obj.optString("errorCode")
            }
            // optString yields an empty string when errorCode is absent, as in {"message":"x"}.
            // Error403Enum.valueOf then throws, and the catch shows the raw body instead.
            showError403(errorCode)
        }
    } catch (e: Exception) {
        if (!stringBody.isNullOrEmpty()) {
            showMessageDialog(getString(com.sap.ariba.mint.R.string.ERROR), stringBody, true)
        }
    }
}

/**
 * Same mapping as showHttpErrorBody, but for body text that has already been read. Here the catch
 * shows the text even when it is empty.
 */
fun Activity.showJsonErrorString(errorBody: String, @StringRes errorResId: Int) {
    val stringBody = errorBody
    try {
        val obj = JSONObject(stringBody)
        if (obj.isNull("errorCode") && obj.isNull("message")) {
            showMessageDialog(getString(com.sap.ariba.mint.R.string.ERROR), errorBody, true)
        } else {
            // Get the errorCode. It could be null
            val errorCode = if (!obj.isNull("errorCode")) {
                obj.optString("errorCode")
            } else {
                obj.optString("errorCode")
            }
            showError403(errorCode)
        }
    } catch (e: Exception) {
        showMessageDialog(getString(com.sap.ariba.mint.R.string.ERROR), errorBody, true)
    }
}

/**
 * Maps the page key chosen in handleFailure to its localized section name. Any other key,
 * including the empty string from a null page, yields an empty string.
 */
private fun Activity.getPageTitle(
    page: String
): String {
    return StringBuilder().run {
        when (page) {
            "PAGE1" -> append(getString(com.sap.ariba.mint.R.string.COMPANY_INFORMATION))
            "PAGE2" -> append(getString(com.sap.ariba.mint.R.string.ACCOUNT_INFORMATION))
            "PAGE3" -> append(getString(com.sap.ariba.mint.R.string.USER_INFORMATION))
                    else -> ""
        }
    }.toString()
}

/**
 * Chooses one outcome for a failed request by testing in order: network error, sign-up cases,
 * pending-relationship cases, sign-in cases, then generic HTTP codes; the first match wins. action
 * is called only on the sign-up timeout, sign-up 403 and pending-relationship paths, and gets true
 * only for the sign-up 403. hideDialog suppresses only the sign-in dialogs and the generic
 * 412/500/other dialogs; network, sign-up, pending and 403 dialogs still show.
 */
fun Activity.handleFailure(
    failure: RemoteResponse.Failure,
    cancellable: Boolean = false,
    title: Int,
    isSignInFlow: Boolean,
    hideDialog: Boolean = false,
    showDialog: Boolean = false,
    handlePendingEnabledCase: Boolean = false,
    handleSignUpCase: Boolean = false,
    action: (Boolean) -> Unit = NoOpBooleanCallback
) {
    // peek() reads the body through a look-ahead view without consuming it, so showHttpErrorBody
    // can still read the same bytes later. stringBody is null when the failure has no body.
    val stringBody = failure.errorBody?.source()?.peek()?.readUtf8()

    if (failure.isNetworkError) {
        // This is a case-sensitive substring test, so "Timeout" with a capital T falls through to
        // the connect-error dialog.
        if (failure.errorString?.contains("timeout") == true) {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            val message = getString(com.sap.ariba.mint.R.string.REQUEST_TIMED_OUT)
            showMessageDialog(
                dialogTitle,
                message,
                true
            )
        } else {
            val str = ApplicationState.instance!!
                .getString(com.sap.ariba.mint.R.string.ERROR_CONNECT)
            val activity: Activity = this
            // The arguments are positional: str becomes the dialog title, title (a string
            // resource) becomes the button label, and the message stays empty.
            showDialog(activity, str, failure, cancellable, title)
        }
    } else if (stringBody!!.contains("timeout") && handleSignUpCase) {
        action(false)
    } else if (failure.errorCode == 400 && handleSignUpCase) {
        // customErrorList must be non-null here. An empty list shows nothing and never calls
        // action.
        if (failure.customErrorList!!.isNotEmpty()) {
            val fields =
                failure.customErrorList!![0].optString("field").split("\\.".toRegex())
                    .toTypedArray()
            var page: String? = null
            // page is overwritten for every segment, so the last dotted segment decides.
            // "user.email" gives PAGE2, "address.country" gives PAGE1 and "country.code" gives
            // PAGE3. A missing field (optString gives "") splits to one empty segment and also
            // gives PAGE3.
            for (field in fields) {
                if (field.equals(
                        "country",
                        ignoreCase = true
                    )
                ) {
                    page = "PAGE1"
                } else if (field.equals(
                        "email",
                        ignoreCase = true
                    ) || field.equals("user",ignoreCase = true)
                ) {
                    page = "PAGE2"
                } else {
                    page = "PAGE3"
                }
            }
            val pageName: String = getPageTitle(page.orEmpty())
            // Only the first entry picks the page. With two or more errors the message names just
            // that page. A single error also includes its errorMessage text, formatted before the
            // page name.
            if (failure.customErrorList?.size!! > 1) {
                val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
                val message =
                    String.format(
                        getString(com.sap.ariba.mint.R.string.CREATE_ACCOUNT_MULTIPLE_ERRORS),
                        pageName
                    )
                showMessageDialog(dialogTitle, message, true)
            } else {
                val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
                val message =
                    String.format(
                        getString(com.sap.ariba.mint.R.string.CREATE_ACCOUNT_SINGLE_ERROR),
                        failure.customErrorList!![0].optString("errorMessage"),
                        pageName
                    )
                showMessageDialog(dialogTitle, message, true)
            }
        }
    } else if (failure.errorCode == 403 && handleSignUpCase) {
        val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
        val message = getString(com.sap.ariba.mint.R.string.GOOGLE_CAPTCHA_ERROR)
        // action(true) runs only from the button tap. showMessageDialog leaves the dialog
        // non-cancellable, so the button is the only way to close it.
        showMessageDialog(dialogTitle, message, true) { action(true) }
    } else {

        // Handles pending-relationship 400s. A body containing "timeout" gets the
        // longer-than-expected title; any other 400 gets the timeout message with a title chosen
        // below. Both report false through action.
        if (failure.errorCode == 400 && stringBody!!
                .contains("timeout") && handlePendingEnabledCase
        ) {
            val str = getString(com.sap.ariba.mint.R.string.LONGER_THAN_EXPECTED)
            val str2 = getString(com.sap.ariba.mint.R.string.PENDING_RELATIONSHIP_TIMEOUT)
            showMessageDialog(
                str,
                str2,
                true
            ) { action(false) }
        } else {
            if (failure.errorCode == 400 && handlePendingEnabledCase) {
                // Boxed equality: a customErrorResId equal to the PENDING_ERROR_112 title resource
                // picks the use-another-account title. A different or null value gives the plain
                // error title.
                val dialogTitle = if (Integer.valueOf(PendingErrorCode.PENDING_ERROR_112.titleResId)
                        .equals(failure.customErrorResId)
                ) getString(com.sap.ariba.mint.R.string.USE_ANOTHER_ACCOUNT) else getString(com.sap.ariba.mint.R.string.ERROR)
                val message = getString(com.sap.ariba.mint.R.string.PENDING_RELATIONSHIP_TIMEOUT)
                showMessageDialog(
                    dialogTitle,
                    message,
                    true
                ) { action(false) }
            } else {
                // Handles sign-in failures: a 400 whose body contains "invalid_grant" and a 401
                // whose body contains "locked" both show the account-disabled dialog. The
                // invalid_grant test runs first.
                if (failure.errorCode == 400 && stringBody!!
                        .contains("invalid_grant") && isSignInFlow
                ) {
                    if (!hideDialog) {
                        val dialogTitle = getString(com.sap.ariba.mint.R.string.ACCOUNT_DISABLED_TITLE)
                        val message = getString(com.sap.ariba.mint.R.string.ACCOUNT_DISABLED_DESCRIPTION)
                        showMessageDialog(dialogTitle, message, true)
                    }
                } else {
                    if (failure.errorCode == 401 && stringBody!!
                            .contains("locked") && isSignInFlow
                    ) {
                        if (!hideDialog) {
                            val dialogTitle = getString(com.sap.ariba.mint.R.string.ACCOUNT_DISABLED_TITLE)
                            val message =
                                getString(com.sap.ariba.mint.R.string.ACCOUNT_DISABLED_DESCRIPTION)
                            showMessageDialog(dialogTitle, message, true)
                        }
                    } else {
                        // Any other 401 in the sign-in flow shows the pair-not-found message. A
                        // 401 outside sign-in matches none of the branches below and shows
                        // nothing.
                        if (failure.errorCode == 401 && isSignInFlow) {
                            if (!hideDialog) {
                                val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
                                val message = getString(com.sap.ariba.mint.R.string.PAIR_NOT_FOUND)
                                showMessageDialog(dialogTitle, message, true)
                            }
                        } else if (failure.errorCode == 403) {
                            // Sign-in parses the peeked text. Other flows read failure.errorBody
                            // itself, which is still unconsumed because of the peek at the top.
                            if (isSignInFlow) {
                                showJsonErrorString(
                                    stringBody!!,
                                    com.sap.ariba.mint.R.string.PAIR_NOT_FOUND
                                )
                            } else {
                                showHttpErrorBody(
                                    failure.errorBody,
                                    com.sap.ariba.mint.R.string.ERROR_CONNECT
                                )
                            }
                        } else if (failure.errorCode != 403 && failure.errorCode != 401) {
                            // Maps the remaining codes: 412 to the connect error, 500 to the
                            // process-request text, and anything else, such as 404, to unknown
                            // error.
                            if (failure.errorCode == 412) {
                                if (!hideDialog) {
                                    val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
                                    val message =
                                        getString(com.sap.ariba.mint.R.string.ERROR_CONNECT)
                                    showMessageDialog(dialogTitle, message, true)
                                }
                            } else if (failure.errorCode == 500) {
                                if (!hideDialog) {
                                    val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
                                    val message =
                                        getString(com.sap.ariba.mint.R.string.PROCESS_REQUEST)
                                    showMessageDialog(dialogTitle, message, true)
                                }
                            } else if (!hideDialog) {
                                val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
                                val message = getString(com.sap.ariba.mint.R.string.UNKNOWN_ERROR)
                                showMessageDialog(dialogTitle, message, true)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Swaps fragment into the given container, or into flFragment when none is given, without a
 * back-stack entry, so Back does not return to the previous fragment. args is set before the
 * transaction. With no host activity the arguments are still set but nothing is committed.
 * commit() applies the change asynchronously.
 */
fun Fragment.replaceFragment(fragment: Fragment, @IdRes fragmentContainer: Int? = null, args: Bundle? = null) {
    val transaction = activity?.supportFragmentManager?.beginTransaction()
    fragment.arguments = args
    transaction?.replace(fragmentContainer ?: com.sap.ariba.mint.R.id.flFragment, fragment)
    transaction?.disallowAddToBackStack()
    transaction?.commit()
}

/**
 * Maps an Error403Enum name to a title and message. valueOf throws IllegalArgumentException for
 * any string that is not a constant name, including an empty one; the JSON helpers catch it, but
 * other callers get the exception. Constants without a branch reach the empty else and show
 * nothing.
 */
fun Activity.showError403(error: String) {
    when (Error403Enum.valueOf(error)) {
        Error403Enum.USER_LOCKED -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ACCOUNT_LOCKED_TITLE)
            val message = getString(com.sap.ariba.mint.R.string.ACCOUNT_LOCKED_DESCRIPTION)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.USER_DISABLED -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ACCOUNT_DISABLED_TITLE)
            val message = getString(com.sap.ariba.mint.R.string.ACCOUNT_DISABLED_DESCRIPTION)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.USER_ISEXTERNAL -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ACCOUNT_LIMITED_TITLE)
            val message = getString(com.sap.ariba.mint.R.string.ACCOUNT_LIMITED_DESCRIPTION)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.USER_ISLBN -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            val message = getString(com.sap.ariba.mint.R.string.LBN_LIMITED_DESCRIPTION)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.GBA451 -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            val message = getString(com.sap.ariba.mint.R.string.GBAAS_ERROR_GBA451)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.GBA503 -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            val message = getString(com.sap.ariba.mint.R.string.GBAAS_ERROR_GBA503)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.GBB451 -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            val message = getString(com.sap.ariba.mint.R.string.GBAAS_ERROR_GBB451)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.GBC451 -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            val message = getString(com.sap.ariba.mint.R.string.GBAAS_ERROR_GBC451)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.GBD451 -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            val message = getString(com.sap.ariba.mint.R.string.GBAAS_ERROR_GBD451)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.BAD_RECAPTCHA_REQUEST -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ERROR)
            val message = getString(com.sap.ariba.mint.R.string.RECAPTCHA_ERROR)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.DEACTIVATE_OTHER -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ACCESS_DENIED)
            val message = getString(com.sap.ariba.mint.R.string.DEACTIVATE_OTHER)
            showMessageDialog(dialogTitle, message, true)
        }
        Error403Enum.DEACTIVATE_GBAAS -> {
            val dialogTitle = getString(com.sap.ariba.mint.R.string.ACCESS_DENIED)
            val message = getString(com.sap.ariba.mint.R.string.DEACTIVATE_GBAAS)
            showMessageDialog(dialogTitle, message, true)
        }
        else -> {
        }
    }
}

/**
 * Every handler here uses this wrapper. title must not be null (the !! throws), a null buttonText
 * means the OK label, and action runs on the button tap before dismissal. The dialog is never
 * cancellable from here.
 */
fun Activity.showMessageDialog(
    title: String?,
    message: String,
    showOK: Boolean,
    buttonText: Int? = null,
    uDialog: Boolean = true,
    action: (() -> Unit)? = null
) {
    showDialog(this, title!!, buttonText = buttonText , uDialog = uDialog,  message = message, showOK = showOK, postExecution = action)
}

/**
 * Activity-bound form of showConfirmDialog, with no title and plain text by default.
 */
fun Activity.showActivityConfirmDialog(
title: String? = null,
message: String,
positiveBtId: Int,
negativeBtId: Int,
isHtml: Boolean = false,
postExecutionPositive: (() -> Unit)? = null,
postExecutionNegative: (() -> Unit)? = null
) {
    showConfirmDialog(this, title, message, positiveBtId, negativeBtId, isHtml, postExecutionPositive, postExecutionNegative)
}
