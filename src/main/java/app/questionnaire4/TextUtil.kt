/*
 * Turns plain text into Compose annotated strings. annotateUrls scans a label with the shared
 * urlPattern, underlines each http or https link and tags it with a "URL" annotation.
 * showClickableUrlText renders that text and, on a tap inside a tagged range, stores the link and
 * opens showUrlOpenDialog until the dialog's callback closes it. getErrorRefreshText, reached
 * directly or through refreshText, builds an error message whose refresh word is blue and
 * underlined.
 */
package app.questionnaire4

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import app.questionnaire5.QuestionnaireViewModel
import java.util.regex.Matcher
import java.util.regex.Pattern

class TextUtil {
    companion object{

        val urlPattern = Pattern.compile(
            "((ht|f)tp(s?):\\/\\/|www\\.)"
                    + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                    + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
            Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL);

        @Composable
        fun showClickableUrlText(label:String,questionnaireViewModel: QuestionnaireViewModel){
            val annotatedText =
                annotateUrls(label)
            // Both remembered values survive recomposition; the tap handler writes them and the
            // dialog branch below reads them.
            val isShowDialog = remember { mutableStateOf(false) }
            var url by remember { mutableStateOf("https://www.vendor.example") }
            // The onClick offset is a character index into annotatedText. Only offsets covered by
            // a "URL" annotation set the dialog flag, so taps on plain text do nothing.
            ClickableText(
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.dp_0),
                    top = dimensionResource(id = R.dimen.dp_12),
                    end = dimensionResource(id = R.dimen.dp_0),
                    bottom = dimensionResource(id = R.dimen.dp_12)).fillMaxWidth(),
                text = annotatedText,
                style = TextStyle(
                    color = colorResource(id = R.color.gray8),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                ),
                onClick = {
                    annotatedText.getStringAnnotations(
                        "URL", it, it
                    )
                        .firstOrNull()
                        ?.let { _item ->
                            isShowDialog.value = true
                            // Setting url together with the flag means the dialog shown on the
                            // next recomposition receives the tapped link rather than the initial
                            // value.
                            url = _item.item

                        }
                }
            )
            if (isShowDialog.value){
                // The dialog stays composed only while the flag is true; its callback clears the
                // flag and removes it.
                showUrlOpenDialog(questionnaireViewModel,url){
                    isShowDialog.value = false

                }
            }
        }


        fun  annotateUrls(longString: String): AnnotatedString {
            val builder = AnnotatedString.Builder()
            val urlMatcher: Matcher = urlPattern.matcher(longString)
            var matchIterationCount = 0
            // annotatedString
            builder.append(longString)
            try {
                while (urlMatcher.find()) {
                    val matchedUrlStartIndex: Int = urlMatcher.start(1)
                    val matchedUrlEndIndex: Int = urlMatcher.end()

                    // extract the matchedUrl from string
                    val matchedUrl = longString.substring(matchedUrlStartIndex, matchedUrlEndIndex)
                    if (matchedUrl.startsWith("http://") || matchedUrl.startsWith(
                            "https://"
                        )
                    ) {
                        // adding styles to annotatedString
                        builder.addStyle(
                            style = SpanStyle(
                                color = Color(0xFF64B5F6),
                                textDecoration = TextDecoration.Underline
                            ),
                            matchedUrlStartIndex,
                            matchedUrlEndIndex
                        )

                        // adding URL annotation to annotatedString (for ClickableText)
                        builder.addStringAnnotation(
                            tag = "URL",
                            annotation = matchedUrl,
                            start = matchedUrlStartIndex,
                            end = matchedUrlEndIndex
                        )
                        matchIterationCount++
                    } else {
                        // A match without an http(s) scheme stays plain, and scanning moves on to
                        // later links in the same text.
                        continue
                    }
                }
            } catch (e: Exception) {
                // An exception stops the scan, but links already added stay in the builder and are
                // still returned.
                e.printStackTrace()
            }

            // With no annotated link, the plain string is returned without spans, so
            // getStringAnnotations in the click handler finds nothing.
            return if (matchIterationCount == 0) {
                AnnotatedString(longString)
            } else {
                builder.toAnnotatedString()
            };
        }


        @Composable
        fun refreshText(): AnnotatedString = getErrorRefreshText()

        @Composable
        fun getErrorRefreshText(): AnnotatedString {
            val builder = AnnotatedString.Builder()

            var msg = ApplicationState.instance!!.getString(R.string.OVERVIEW_ERROR_MESSAGE_REFRESH)
            // indexOf gives the first place the refresh word occurs, and the styled range covers
            // exactly that word's length. The message has to contain the word for the range to
            // fall inside the text.
            val index = msg.indexOf(ApplicationState.instance!!.getString(R.string.REFRESH))
            builder.append(msg)
            builder.addStyle(
                style = SpanStyle(
                    color = colorResource(id = R.color.blue1),
                    textDecoration = TextDecoration.Underline
                ),
                start = index,
                end = index + ApplicationState.instance!!.getString(R.string.REFRESH).length
            )

            return builder.toAnnotatedString()
        }
    }
}
