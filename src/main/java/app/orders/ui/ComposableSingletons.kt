package app.orders.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppTheme
import com.sap.ariba.mint.R

/**
 * Each lambda is a single instance held on this object and shared by every caller.
 */
object ComposableSingletons {

    val createButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.CREATE),
            color = AppTheme.colors.primary,
            fontSize = AppTheme.typography.button.fontSize,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Draws nothing; it fills a BoxScope slot that needs a non-null value.
     */
    @Suppress("ObjectPropertyName")
    val lambda2: @Composable BoxScope.() -> Unit = {
        //Empty Lambda
    }

    @Suppress("ObjectPropertyName")
    val lambda3: @Composable BoxScope.() -> Unit = {
        //Empty Lambda
    }

    val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.CONFIRM),
            color = AppTheme.colors.primary,
            fontSize = AppTheme.typography.button.fontSize,
            textAlign = TextAlign.Center
        )
    }

   /**
    * No fontSize or textAlign is set, so this text takes them from the ambient text style instead
    * of the button typography used by createButtonText and confirmButtonText.
    */
   val shareButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.SHARE),
            color = AppTheme.colors.shareButtonText
        )
    }

    val relatedDocumentsIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_sap_icon_comment),
            tint = AppTheme.colors.badgeIcon,
            contentDescription = "order_info_icon",
            modifier = Modifier.size(dimensionResource(id = R.dimen._12sdp))
        )
    }

    /**
     * Badge's content slot runs in a RowScope, so relatedDocumentsIcon is typed RowScope rather than BoxScope
     * to be passed here.
     */
    val relatedDocumentsIconBadge: @Composable BoxScope.() -> Unit = {
        Badge(
            containerColor = AppTheme.colors.primary,
            content = relatedDocumentsIcon
        )
    }

    @Suppress("ObjectPropertyName")
    val commentsBadgedBoxContent: @Composable BoxScope.() -> Unit = {
        //Empty Lambda
    }

    @Suppress("ObjectPropertyName")
    val attachmentBadgedBoxContent: @Composable BoxScope.() -> Unit = {
        //Empty Lambda
    }

    /**
     * Same icon as relatedDocumentsIcon but with its own contentDescription, so the two badges keep distinct
     * accessibility labels.
     */
    val commentIcon: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_sap_icon_comment),
            tint = AppTheme.colors.badgeIcon,
            contentDescription = "order_info_comment_icon",
            modifier = Modifier.size(dimensionResource(id = R.dimen._12sdp))
        )
    }

    val commentIconBadge: @Composable BoxScope.() -> Unit = {
        Badge(
            containerColor = AppTheme.colors.primary,
            content = commentIcon
        )
    }

}
