/*
 * Holds five ready-made composable lambdas as vals of a singleton object, so each is built once
 * and every read returns the same instance. They come in two identical pairs plus one extra:
 * lambda1 and lambda3 draw the same black cross icon, and lambda2 and lambda4 draw the same attach
 * icon followed by the "add files" text. Within each pair only the content descriptions and test
 * tags differ. lambda5 yields an empty, vertically centred Row for animated content. No state is
 * shared and the lambdas can be used in any order.
 */
package questionnaire.attachment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R

/**
 * The vals are set when the object is first accessed, and then kept for the life of the process.
 */
internal object AttachmentComponentSingletons {
  val lambda1: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_cross_button),
        contentDescription = "Questionnaire_AttachmentComponent_Icon6",
        tint = colorResource(R.color.black)
    )
  }

  /**
   * The RowScope receiver means this can only run as a Row's content, where the icon and then the
   * text are placed side by side in that order.
   */
  val lambda2: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_attach_file),
        contentDescription = "Questionnaire_AttachmentComponent_Icon7",
    )
    Text(text = stringResource(R.string.ADD_FILES),
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.dp_14),
                top = 0.dp,
                end = 0.dp,
                bottom = dimensionResource(R.dimen.dp_1)
            )
            .semantics {
                // This tag differs from lambda4's "AttachmentComponentText15", which lets UI tests
                // tell the two otherwise identical label texts apart.
                testTag = "AttachmentComponentText10"
            },
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(R.font.roboto))
    )
  }

  /**
   * Identical to lambda1 except for its content description, so screen readers and tests can tell
   * the two apart.
   */
  val lambda3: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_cross_button),
        contentDescription = "Questionnaire_AttachmentComponent_Icon2",
        tint = colorResource(R.color.black)
    )
  }

  /**
   * Same layout as lambda2; only the icon's content description and the text's test tag differ.
   */
  val lambda4: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ico_attach_file),
        contentDescription = "Questionnaire_AttachmentComponent_Icon3",
    )
    Text(text = stringResource(R.string.ADD_FILES),
        modifier = Modifier
            .padding(
                start = dimensionResource(R.dimen.dp_14),
                top = 0.dp,
                end = 0.dp,
                bottom = dimensionResource(R.dimen.dp_1)
            )
            .semantics {
                testTag = "AttachmentComponentText15"
            },
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(R.font.roboto))
    )
  }

  /**
   * The AnimatedVisibilityScope receiver limits this to AnimatedVisibility content. The Row has no
   * children, so it draws nothing and only takes up the space its modifiers give it while shown.
   */
  val lambda5: @Composable AnimatedVisibilityScope.() -> Unit =
      {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .size(
                    width = dimensionResource(R.dimen.dp_40),
                    height = dimensionResource(R.dimen.dp_40)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {}
      }
}
