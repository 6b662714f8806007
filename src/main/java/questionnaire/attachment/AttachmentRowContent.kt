/*
 * Shows one attached file as a gray rounded card with an icon, its name and a remove button, all
 * driven by state holders that the caller owns. The current name is the key into the stream cache,
 * and the stream it finds is handed to saveStreamToDownloads by a keyed effect. Tapping the name
 * either raises the unsupported-type flag or opens the Downloads copy through a FileProvider URI
 * and a chooser. Removing clears the attachment flag and the name, then sends an emptied
 * AttachmentAnswer for this item to QuestionnaireAnswerManager. The row sets showUnsupportedDialog
 * and the dialog's callback resets it, so both share that one flag.
 */
package questionnaire.attachment

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import android.os.Environment
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import java.io.File
import java.io.InputStream
import app.questionnaire4.QuestionnaireAnswerManager

/**
 * Row content for displaying an attached file with its name and action buttons.
 *
 * - File icon display
 * - File name text that opens the file from the Downloads folder
 * - Remove attachment button
 * - Dialog for file types that cannot be opened
 *
 * @param showUnsupportedDialog State to show unsupported file type dialog
 * @param streams State containing file stream cache
 * @param fileNameState State for current file name
 * @param context Context used to start the viewer activity
 * @param mimeTypeState State for file MIME type
 * @param item Questionnaire item configuration
 * @param response User response data
 * @param answerFileState State flag cleared when the attachment is removed
 */
@Composable
fun AnimatedVisibilityScope.AttachmentRowContent(
    showUnsupportedDialog: MutableState<Boolean>,
    streams: State<HashMap<String, InputStream>?>,
    fileNameState: MutableState<String?>,
    context: Context,
    mimeTypeState: MutableState<String?>,
    item: ItemsItem,
    response: Response,
    answerFileState: MutableState<Boolean>
)
{
    // Padding comes before background in the chain, so the gray fill is drawn inside the top and
    // bottom gaps rather than under them. RoundedCornerShape(10) is a percentage of the shape's
    // size, so the corner radius scales with the card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = dimensionResource(id = R.dimen.dp_5),
                bottom = dimensionResource(id = R.dimen.dp_8)
            )
            .background(color = colorResource(id = R.color.gray5), shape = RoundedCornerShape(10))
    )
    {
        // The height is held between the dp_30 and dp_35 resources. Because the name is limited to
        // one line, a long name is cut with an ellipsis instead of making the row taller.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(
                    min = dimensionResource(id = R.dimen.dp_30),
                    max = dimensionResource(id = R.dimen.dp_35)
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // All three children are weighted, 0.5 + 6.0 + 0.5 = 7, so they split the full width.
            // For example, a 350 dp row gives the icon and the remove button 25 dp each and the
            // name 300 dp, with each child's padding taken from its own share.
            Row {
                val isSelected = remember { mutableStateOf(false) }

                // The stream is null if the cache is null or has no entry under the current name.
                // Renaming, including removal setting the name to "", changes the key of the
                // effect below and relaunches it.
                val stream = streams.value?.get(fileNameState.value)
                // Writes the cached stream to Downloads under the current name, so the file is
                // already there when the name is tapped. This runs once per stream, not on every
                // recomposition of this Row. The name must be non-null while the row is shown, or the `!!` throws.
                LaunchedEffect(stream) { saveStreamToDownloads(stream, fileNameState.value!!) }

                Icon(
                    painter = painterResource(id = R.drawable.ico_doc_icon),
                    contentDescription = "Questionnaire_AttachmentComponent_Icon5",
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.dp_5),
                            top = dimensionResource(id = R.dimen.dp_7),
                            bottom = dimensionResource(id = R.dimen.dp_7)
                        )
                        .weight(0.5F),
                    tint = colorResource(id = R.color.gray1)
                )

                // This `!!` and the one in the tap handler both need a non-null name. Removal sets
                // the name to "" rather than null, so they still hold afterwards.
                Text(
                    text = fileNameState.value!!,
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(id = R.dimen.dp_3),
                            top = dimensionResource(id = R.dimen.dp_7),
                            bottom = dimensionResource(id = R.dimen.dp_7)
                        )
                        .weight(6.0F)
                        .selectable(selected = isSelected.value) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            val mimeType = mimeTypeState.value
                            // The type check runs before any file access, so for a listed type no
                            // URI is built and no activity is started.
                            if (unsupportedMimeTypes.contains(mimeType)) {
                                showUnsupportedDialog.value = true
                            } else {
                                val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                // getUriForFile throws IllegalArgumentException if no FileProvider
                                // is registered under packageName + ".provider", or if the
                                // Downloads path is outside its configured paths. The file is
                                // found by the current name, so it exists only if the effect above
                                // has already written it.
                                intent.setDataAndType(FileProvider.getUriForFile(context, "${context.applicationContext.packageName}.provider", File(downloads, fileNameState.value!!)), mimeType)
                                // Without this grant, the chosen viewer app cannot read the
                                // content URI.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                context.startActivity(Intent.createChooser(intent, "Open File"))
                            }
                        }
                        .semantics {
                            testTag = "AttachmentComponentText9"
                        },
                    color = colorResource(id = R.color.black),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.roboto)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The order matters here. The name is cleared before the AttachmentAnswer is
                // built, so the answer carries the empty name with size 0 and empty strings.
                // item.itemId!! throws if the item has no id.
                IconButton(
                    onClick = {
                        answerFileState.value = false
                        fileNameState.value = ""
                        val answer = AttachmentAnswer(fileNameState.value, 0, "", "", null)
                        QuestionnaireAnswerManager.updateAnswer(
                            itemId = item.itemId!!,
                            answers = response.answers as List<AnswersItem>,
                            attachmentAnswer = answer
                        )
                    },
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(id = R.dimen.dp_7),
                            end = dimensionResource(id = R.dimen.dp_3),
                            bottom = dimensionResource(id = R.dimen.dp_7)
                        )
                        .weight(0.5F)
                        .semantics {
                            testTag = "AttachmentComponentIconButton1"
                        }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_remove),
                        contentDescription = null
                    )
                }
            }
        }

        if (showUnsupportedDialog.value) {
            // Only the second of the two callbacks does anything. It clears the shared flag, and
            // the dialog then disappears on the next recomposition.
            UnsupportedFileDialog({}, { showUnsupportedDialog.value = false })
        }
    }
}
