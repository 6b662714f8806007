/*
 * Renders a question's reference documents as a header with a count, followed by one tappable file
 * name per document. The cached streams come from the view model as observed state, so the list
 * recomposes when a download finishes. After that, a tap finds the stream under the file name. A
 * tap either writes that stream through saveToDownloads or calls downloadAttachment with ids cut
 * from the document's URL.
 */
package questionnaire.attachment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.certificate.saveToDownloads

/**
 * Lists the question's reference documents. Tapping a document saves its downloaded stream to the
 * Downloads folder, or asks the view model to download it first.
 */
@Composable
fun ReferenceDocsComponent(
    navController: NavController,
    itemsItem: ItemsItem,
    index: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    isRepeatableVal: Boolean = false,
    repeatableQuestionId: String
) {
    val referenceDocsList = itemsItem.referenceDocs
    // A null or empty list renders nothing at all, not even the header.
    if (referenceDocsList.isNullOrEmpty()) return
    // The observed value may be null, and then every click below falls through to
    // downloadAttachment.
    val attachmentStreams = questionnaireViewModel.getAttachmentStreams().observeAsState().value
    Column(Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.dp_5))) {
        // The count is the size of the whole list, so documents skipped below for a null file name
        // still count: three documents with one unnamed show "(3)" over two rows.
        Text(
            text = stringResource(R.string.REFERENCE) + " (" + referenceDocsList.size + ")",
            modifier = Modifier.semantics { testTag = "ReferenceDocsComponentText1" },
            color = colorResource(R.color.gray1),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto))
        )
        // A document with a null fileName is skipped by return@forEach, which ends only that
        // iteration.
        referenceDocsList.forEach { referenceDoc ->
            val fileName = referenceDoc.fileName ?: return@forEach
            Text(
                text = fileName,
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_5), bottom = dimensionResource(R.dimen.dp_5))
                    .semantics { testTag = "ReferenceDocsComponentText2" }
                    .clickable {
                        // The lookup happens at click time, in the map captured at the last
                        // composition, keyed by the displayed file name.
                        val stream = attachmentStreams?.get(fileName)
                        if (stream != null) {
                            // saveToDownloads writes nothing when the name would resolve outside
                            // the Downloads folder or the stream reports no bytes available.
                            saveToDownloads(stream, fileName)
                        } else {
                            // The ids are read from the download URL, up to the next "&".
                            val url = referenceDoc.downloadUrl.orEmpty()
                            // With url "a?docId=7&parentBid=8" the ids are "7", "8" and
                            // "a?docId=7", because a missing attachmentBid= leaves the whole url
                            // before substringBefore. A null downloadUrl gives "" for all three.
                            questionnaireViewModel.downloadAttachment(
                                fileName,
                                url.substringAfter("docId=").substringBefore("&"),
                                url.substringAfter("parentBid=").substringBefore("&"),
                                url.substringAfter("attachmentBid=").substringBefore("&")
                            )
                        }
                    },
                color = colorResource(R.color.blue1),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.roboto)),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
