/*
 * Draws the attachment row under a comment, reading the attachment through the shared
 * commentAnswer holder. If the file size is over the threshold, the row is replaced by a size
 * warning dialog, and its two actions receive commentAnswer, showAttachment and the local
 * sizeWarningVisible flag. Otherwise the row shows a document icon, the file name on one line and
 * a close button, whose action gets the same commentAnswer and showAttachment. This composable
 * only reads the holder; any change to it or to showAttachment happens inside those action
 * objects.
 */
package questionnaire.attachment

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CommentAnswer
import kotlin.jvm.internal.Ref

/**
 * As an AnimatedVisibilityScope extension it is callable only inside AnimatedVisibility content;
 * commentAnswer.element needs a non-null attachmentAnswer and fileSize, or the !! reads throw.
 */
@Composable
internal fun AnimatedVisibilityScope.AttachmentPreviewContent(
    commentAnswer: Ref.ObjectRef<CommentAnswer>,
    showAttachment: MutableState<Boolean>
) {
    // RoundedCornerShape(10) takes a percentage, so each corner radius is 10% of the shape size;
    // background comes after padding, so only the inset area is filled.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.dp_31),
                end = dimensionResource(R.dimen.dp_32),
                bottom = dimensionResource(R.dimen.dp_13)
            )
            .background(colorResource(R.color.gray5), RoundedCornerShape(10))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(dimensionResource(R.dimen.dp_30), dimensionResource(R.dimen.dp_35)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // remember keeps the flag across recompositions; it starts false and the
            // LaunchedEffect below turns it on after the first composition.
            val sizeWarningVisible = remember { mutableStateOf(false) }
            val attachmentAnswer: AttachmentAnswer = commentAnswer.element.attachmentAnswer!!
            // The comparison is strict: a fileSize of exactly 5000000 shows the normal row, while
            // 5000001 takes the warning branch.
            val fileSize = attachmentAnswer.fileSize!!
            // Attachments above this size are not shown; a warning dialog is displayed instead
            if (fileSize > 5000000) {
                // Keyed on fileSize, the effect runs when this branch enters composition and again
                // only if fileSize changes, so a flag cleared later stays false until then.
                LaunchedEffect(fileSize) { sizeWarningVisible.value = true }
                if (sizeWarningVisible.value) {
                    // remember(sizeWarningVisible) keeps one hide action per state object, while
                    // DiscardAttachmentAction is rebuilt on every recomposition.
                    FileSizeWarningDialog(
                        DiscardAttachmentAction(commentAnswer, showAttachment),
                        remember(sizeWarningVisible) { HideSizeWarningAction(sizeWarningVisible) }
                    )
                }
            } else {
                Row {
                    // Weights 0.5 + 6.0 + 0.5 = 7, so the file name gets 6/7 of the row width and
                    // each icon 1/14.
                    Icon(
                        painter = painterResource(R.drawable.ico_doc_icon),
                        contentDescription = "Questionnaire_CommentAttachmentComponent_Icon6",
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(R.dimen.dp_5),
                                top = dimensionResource(R.dimen.dp_7),
                                bottom = dimensionResource(R.dimen.dp_7)
                            )
                            .weight(0.5f),
                        tint = colorResource(R.color.gray1)
                    )
                    // fileName must also be non-null here, or the !! throws.
                    val fileName = commentAnswer.element.attachmentAnswer!!.fileName!!
                    // Ellipsis with maxLines = 1 truncates long names instead of wrapping them,
                    // keeping the row within its height limits.
                    Text(
                        text = fileName,
                        modifier = Modifier
                            .padding(
                                start = dimensionResource(R.dimen.dp_3),
                                top = dimensionResource(R.dimen.dp_7),
                                bottom = dimensionResource(R.dimen.dp_7)
                            )
                            .weight(6.0f)
                            .semantics(properties = PreviewFileNameTagSemantics),
                        color = colorResource(R.color.black),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.roboto)),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    IconButton(
                        onClick = ClearAttachmentAnswerAction(commentAnswer, showAttachment),
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen.dp_7),
                                end = dimensionResource(R.dimen.dp_3),
                                bottom = dimensionResource(R.dimen.dp_7)
                            )
                            .weight(0.5f)
                    ) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            }
        }
    }
}
