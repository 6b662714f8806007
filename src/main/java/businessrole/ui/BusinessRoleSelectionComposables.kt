/*
 * Holds one composable lambda that draws the back-arrow drawable tinted black; getContent returns
 * that same stored lambda every time, since the object creates it once.
 */
package businessrole.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

object BusinessRoleSelectionComposables {

    fun getContent() = content
    private val content: (@Composable () -> Unit) = {

        Icon(
            painter = painterResource(id = R.drawable.ico_arrow_back),
            contentDescription = "BusinessRoleScreenIcon1",
            tint = colorResource(id = R.color.black)
        )

    }
}
