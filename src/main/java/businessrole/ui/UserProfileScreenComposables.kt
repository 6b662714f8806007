/*
 * Holds one composable lambda that draws the edit drawable at 16sdp wide by 20sdp high, tinted
 * blue1, with an empty content description; getContent returns that same lambda on every call,
 * since the object stores it once.
 */
package businessrole.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object UserProfileScreenComposables {

    fun getContent() = content
    private val content: (@Composable () -> Unit) = {

        Icon(
            painter = painterResource(id = R.drawable.ico_edit),
            contentDescription = "",
            modifier = Modifier.size(
                width = dimensionResource(id = R.dimen._16sdp),
                height = dimensionResource(id = R.dimen._20sdp)
            ),
            tint = colorResource(id = R.color.blue1)
        )
    }
}
