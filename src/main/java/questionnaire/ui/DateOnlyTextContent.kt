/*
 * Draws a gray placeholder whose text comes from dateState. The placeholder shows only while
 * textState is blank, so an empty or whitespace-only answer displays it and any other text hides
 * it.
 */
package questionnaire.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

@Composable
fun DateOnlyTextContent(
    dateState: MutableState<String>,
    textState: MutableState<String>
) {
    // Shows the placeholder only while no date has been entered
    val text = if (textState.value!!.isBlank()) dateState.value else ""
    // Tagged with DateOnlyPlaceholderTag for tests; color and font come from app resources.
    Text(
        text = text,
        modifier = Modifier
            .semantics(properties = DateOnlyPlaceholderTag),
        color = colorResource(com.sap.ariba.mint.R.color.gray6),
        fontSize = 14.sp,
        fontFamily = FontFamily(Font(resId = com.sap.ariba.mint.R.font.roboto_regular))
    )
}
