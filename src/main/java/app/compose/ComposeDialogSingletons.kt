package app.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R
import androidx.compose.material.Icon

/**
 * Holder for composable lambdas shared by the dialog composables
 */
@Suppress("unused")
object ComposeDialogSingletons {

  /**
   * Check mark image shown for the *selected item*
   * of dialog picker composables
   */
  val dialogItemContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(
      painter = painterResource(R.drawable.ico_checkmark),
      contentDescription = "checkMarkDialogPickerItem"
    )
  }
}
