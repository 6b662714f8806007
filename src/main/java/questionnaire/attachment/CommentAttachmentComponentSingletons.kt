/*
 * Supplies five fixed icon composables with no receiver, held in a singleton object so each lambda
 * is created once and the same instance is reused. Edit and decline are tinted blue1 and the cross
 * is tinted gray6. Cancel and attach pass no tint, so Icon falls back to the content color in
 * effect where they are placed.
 */
package questionnaire.attachment

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

internal object CommentAttachmentComponentSingletons {
  val editIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_edit),
        contentDescription = "Questionnaire_CommentAttachmentComponent_Icon1",
        tint = colorResource(R.color.blue1)
    )
  }

  val declineIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_sap_icon_decline),
        contentDescription = "Questionnaire_CommentAttachmentComponent_Icon2",
        tint = colorResource(R.color.blue1)
    )
  }

  /**
   * With no tint argument, this icon's color depends on the surrounding composition rather than on
   * a fixed resource.
   */
  val cancelIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_cancel),
        contentDescription = "Questionnaire_CommentAttachmentComponent_Icon4"
    )
  }

  val attachIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_attach),
        contentDescription = "Questionnaire_CommentAttachmentComponent_Icon5"
    )
  }

  /**
   * The same cross drawable as in AttachmentComponentSingletons, but tinted gray6 instead of
   * black.
   */
  val crossIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_cross_button),
        contentDescription = "Questionnaire_CommentAttachmentComponent_Icon7",
        tint = colorResource(R.color.gray6)
    )
  }
}
