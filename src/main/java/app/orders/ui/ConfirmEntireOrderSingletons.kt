/*
 * Stores composable content for confirming an entire order as values built once in an object, so
 * every caller gets the same lambda instances. The getters below return these stored fields, and
 * getInstance returns the object itself, so nothing is created per call.
 */
package app.orders.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.sap.ariba.mint.R
import app.theme.AppTheme
import com.vanpra.composematerialdialogs.MaterialDialogButtons

internal object ConfirmEntireOrderSingletons {
    // App bar content; intentionally empty.
    val appBarLambda: @Composable RowScope.() -> Unit = {}

    val commentLabelLambda: @Composable () -> Unit = {
        Text(stringResource(R.string.COMMENT))
    }

    /**
     * The top and bottom padding come from dimension resources, and the semantics test tag lets UI
     * tests find the indicator.
     */
    val progressBarLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen._5sdp),
                    bottom = dimensionResource(R.dimen._250sdp)
                )
                .semantics { testTag = "ConfirmOrderProgressBarIcon" },
            strokeWidth = dimensionResource(R.dimen._2sdp),
            color = AppTheme.colors.progressIndicator
        )
    }

    /**
     * Button labels here are literal strings rather than string resources.
     */
    val dialogButtonsLambda: @Composable MaterialDialogButtons.() -> Unit = {
        positiveButton("Ok")
        negativeButton("Cancel")
    }

    /**
     * Each getter returns the same stored value on every call.
     */
    fun getInstance() = this
    fun getAppBarContent() = appBarLambda
    fun getCommentLabelContent() = commentLabelLambda
    fun getProgressBarContent() = progressBarLambda
    fun getDialogContent() = dialogButtonsLambda
}
