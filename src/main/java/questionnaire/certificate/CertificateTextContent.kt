/*
 * Draws the grey placeholder line of the certificate date field, showing textValue only while
 * nothing has been typed into textState. The Text is composed even when it is empty, so it keeps
 * its place in the layout and its test tag.
 */
package questionnaire.certificate

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import androidx.compose.ui.semantics.testTag

class CertificateTextContent(
    private val textValue: MutableState<String>,
    private val textState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Stays empty for any non-blank input: "abc" shows nothing, while "" or "   " shows
        // textValue, because isBlank treats whitespace-only text as blank.
        var strValue = ""
        // The placeholder value is shown only while no text has been entered
        if (textState.value!!.isBlank()) {
            strValue = textValue.value
        }
        Text(
            text = strValue,
            modifier = Modifier.semantics(properties = CertificatePlaceholderTextTag),
            color = colorResource(R.color.gray6),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular))
        )
    }

    /**
     * Shared semantics block. Its string differs from the one in CertificateClearTextTag.
     */
    object CertificatePlaceholderTextTag : (SemanticsPropertyReceiver) -> Unit {
        /**
         * Tags the placeholder so UI tests can find it apart from the clear label.
         */
        override fun invoke(receiver: SemanticsPropertyReceiver) {
            receiver.testTag = "CertificateDateFieldComponentText1"
        }
    }
}
