/*
 * Holds a save icon lambda tinted with gray6. Its receiver is AnimatedVisibilityScope, so it can
 * only be passed where that scope is supplied.
 */
package app.questionnaire2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sap.ariba.mint.R

internal object QuestionnaireScreenComposables {
    val saveIconContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Icon(
            painter = painterResource(id = R.drawable.ico_save),
            contentDescription = "Questionnaire_Screen_Icon2",
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 5.dp,
                    bottom = dimensionResource(id = R.dimen.dp_5),
                    end = dimensionResource(id = R.dimen.dp_8)
                )
                .wrapContentSize(),
            tint = colorResource(id = R.color.gray6)
        )
    }
}
