/*
 * Lets a user read, add, edit and delete comments on one questionnaire answer, each comment with
 * an optional file attachment. CommentAttachmentComponent draws an answer's comments. It navigates
 * to CommentAndAttachmentScreen with a route of item id, answer index, comment index (or the CLEAR
 * string for a new comment) and repeatable question id. The screen finds the same answer again
 * from the view model, loads the chosen comment, lets the user edit its text and pick a file, and
 * on Apply hands the result to CommentSubmitAction. Both composables share the view model's list
 * of comment wrappers keyed by question id: the screen seeds it, and the list component reads it
 * to replace the answer's comments.
 */
package questionnaire.attachment

import android.annotation.SuppressLint
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.DrawerValue
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CommentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CommentAnswerWrapper
import android.net.Uri
import android.content.Context
import android.provider.OpenableColumns
import java.util.Base64
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire2.ScreenRoute
import app.questionnaire5.QuestionnaireViewModel
import kotlin.jvm.internal.Ref

/**
 * Full-screen editor for one comment, and all four ids arrive as route strings. In the
 * non-repeatable flow aItem must parse as an Int. commentIndex is either the CLEAR resource string
 * or a numeric index. In the repeatable flow repeatableQuestionId must be a key of the repeatable
 * answers map. Each of these is read with toInt or !!, so a bad value throws. Nothing is written
 * to the view model until Apply, and the close icon only leaves through the discard dialog.
 */
@SuppressLint("RestrictedApi")
@Composable
fun CommentAndAttachmentScreen(
    questionID: String,
    aItem: String,
    commentIndex: String,
    repeatableQuestionId: String,
    navController: NavController,
    questionnaireViewModel: QuestionnaireViewModel
){
    // The answer is looked up again on every composition. In the repeatable flow it is the answer
    // whose itemId is questionID and whose alternative equals the selected index as text, so
    // selected index 2 matches alternative "2". Otherwise it is entry aItem of the response's
    // answers list, so aItem "3" reads the fourth answer.
    val currentAnswer = if (questionnaireViewModel.isRepeatableAnswersFlow()) {
        // If answer is a Repeatable answer
        var repeatableAnswer = AnswersItem()
        // Every group under repeatableQuestionId is scanned. alternative is only dereferenced for
        // answers whose itemId has already matched, so those answers must carry a non-null
        // alternative.
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { _, answerGroup ->
            answerGroup.answers.forEachIndexed { _, answersItem ->
                if (answersItem.itemId == questionID &&
                    answersItem.alternative!! == questionnaireViewModel.getSelectedIndex().toString()
                ) {
                    // A later match overwrites an earlier one, so the last matching answer across
                    // all groups wins. With no match, the new AnswersItem made above is used, and
                    // that object is not held in the repeatable map.
                    repeatableAnswer = answersItem
                }
            }
        }
        repeatableAnswer
    } else {
        // If answer is non repeatable answer
        questionnaireViewModel.getQuestionnaireResponse().value!!.data!!.answers!![aItem.toInt()]
    }
    // The comments the answer already holds seed the view model's list that Apply adds to or edits.
    LaunchedEffect(questionID) {
        // LaunchedEffect keyed on questionID runs once when the screen enters composition for that
        // question, not on every recomposition.
        val wrappers = questionnaireViewModel.getCommentWrappers()
        // Seeding is skipped in the repeatable flow, for an answer without comments, and when a
        // wrapper for this question already exists. Because of that last check, coming back to the
        // screen does not add a second wrapper for the same question.
        if (!questionnaireViewModel.isRepeatableAnswersFlow() && !currentAnswer.comments.isNullOrEmpty() && wrappers.value!!.none { it.questionId == questionID }) {
            // ArrayList(...) gives the wrapper its own list, holding the same CommentAnswer
            // objects. Assigning a new list to value, rather than changing the old list, is what
            // notifies observers such as the observeAsState in CommentAttachmentComponent.
            wrappers.value = wrappers.value!! + CommentAnswerWrapper(questionID, ArrayList(currentAnswer.comments!!))
        }
    }

    // The scaffold state starts with a closed drawer; no drawer content is supplied here.
    val scaffoldState = rememberScaffoldState(drawerState = rememberDrawerState(DrawerValue.Closed))
    val focusManager = LocalFocusManager.current
    // This is not remembered, so each recomposition starts from a new CommentAnswer. When editing,
    // it is replaced by the stored comment object itself rather than a copy, so the attachment set
    // at Apply lands on that stored instance.
    var commentAnswer = CommentAnswer()
    // Drives the attachment row in the bottom bar. At Apply it decides whether a picked file is
    // attached or the comment's attachment is cleared.
    var isAttachedAvailable by remember { mutableStateOf(false) }
    // Held as a State object so the same state can be handed to CommentSubmitAction at Apply,
    // while commentText below reads and writes through it.
    val commentTextState = remember {
        mutableStateOf("")
    }
    var commentText by commentTextState
    // Plain local that becomes true only when commentIndex points inside the answer's comments.
    // Its value at click time is copied into the BooleanRef passed to CommentSubmitAction.
    var isEditComment = false
    val context  = LocalContext.current
    // Empty means no file was picked on this screen. Apply then reads no bytes and keeps whatever
    // attachment the comment already had, as long as the row is still visible.
    var selectedFileUri by remember { mutableStateOf("") }
    var showRequiredError by remember { mutableStateOf(false) }
    // Incremented once per successful pick; a cancelled picker leaves it unchanged.
    var selectedFileCount by remember { mutableStateOf(0) }
    var selectedFileName by remember { mutableStateOf("") }
    // MIME type reported by the content resolver for the picked file, empty when none is reported.
    // It is stored on the AttachmentAnswer at Apply.
    var selectedFileType by remember { mutableStateOf("") }

    // The add-comment row passes the CLEAR string. Any other value is taken as the index of an
    // existing comment to edit.
    if (commentIndex != ApplicationState.instance!!.getString(R.string.CLEAR)) {
        // Editing an existing comment: load it into the screen.
        if (!currentAnswer.comments.isNullOrEmpty()) {
            // With three comments, size - 1 is 2, so index "2" loads the third comment while "3"
            // leaves the screen in new-comment mode. A non-numeric value throws from toInt.
            if (currentAnswer.comments!!.size - 1 >= commentIndex.toInt()) {
                isEditComment = true
                commentAnswer = currentAnswer.comments!![commentIndex.toInt()]
                // A stored attachment makes the row visible even though no file has been picked on
                // this screen.
                if (commentAnswer.attachmentAnswer != null) {
                    isAttachedAvailable = true
                }
                // The !! means a comment opened for editing must have non-null text.
                commentText = commentAnswer.comment!!
            }
        }
    }

    // The top bar holds the close and attach icons; the bottom bar holds the attachment row, a
    // divider and Apply; the body holds the comment field and its Clear row.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            var showDismissDialog by remember { mutableStateOf(false) }
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                if (uri != null) {
                    // Only the URI string is kept here. The file itself is opened and read when
                    // Apply is tapped.
                    selectedFileUri = uri.toString()
                    // The name comes from the provider's display name, falling back to the URI
                    // path when none is reported.
                    selectedFileName = queryDisplayName(context, uri) ?: uri.lastPathSegment.orEmpty()
                    // getType can return null, which becomes an empty string.
                    selectedFileType = context.contentResolver.getType(uri).orEmpty()
                    selectedFileCount = selectedFileCount + 1
                    isAttachedAvailable = true
                }
            }
            val mimeTypes = arrayOf("*/*")
            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                // Two constraint references pin the close icon to the start of the bar and the
                // attach icon to its end.
                val (closeIcon, attachIcon) = createRefs()
                // Tapping this does not leave the screen directly; it raises the discard dialog
                // below.
                Icon(
                    painter = painterResource(R.drawable.ic_sap_icon_decline),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(closeIcon) {
                            start.linkTo(parent.start)
                            centerVerticallyTo(parent)
                        }
                        .clickable { showDismissDialog = true },
                    tint = colorResource(R.color.blue1)
                )
                Icon(
                    painter = painterResource(R.drawable.ico_doc_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(attachIcon) {
                            end.linkTo(parent.end)
                            centerVerticallyTo(parent)
                        }
                        .clickable { launcher.launch(mimeTypes) },
                    tint = colorResource(R.color.blue1)
                )
                // Discard closes the dialog and pops the back stack, so nothing typed or picked
                // here reaches the view model. Cancel only hides the dialog.
                if (showDismissDialog) {
                    OpenDismissDialog(
                        onSubmitButtonClick = {
                            showDismissDialog = false
                            navController.popBackStack()
                        },
                        onDismissRequest = { showDismissDialog = false }
                    )
                }
            }
        },
        bottomBar = {
            Column {
                // Visible both for a file picked on this screen and for an attachment already
                // stored on the edited comment.
                AnimatedVisibility(visible = isAttachedAvailable) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The label reads the picked file's name, else the stored attachment's fileName.
                        Text(
                            text = selectedFileName.ifEmpty { commentAnswer.attachmentAnswer?.fileName.orEmpty() },
                            modifier = Modifier.weight(1f)
                        )
                        // This hides the row. Apply then clears commentAnswer.attachmentAnswer.
                        Icon(
                            painter = painterResource(R.drawable.ic_sap_icon_decline),
                            contentDescription = null,
                            modifier = Modifier.clickable { isAttachedAvailable = false }
                        )
                    }
                }
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.gray10),
                    thickness = 1.dp
                )
                // Apply is disabled while the required error shows, which is a focused, blank
                // field. A picked file is put on the comment, then CommentSubmitAction adds or
                // edits it through the view model and leaves the screen.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = false,
                            enabled = !showRequiredError,
                            onClick = {
                                // A file picked on this screen goes with the comment, Base64 encoded.
                                if (isAttachedAvailable && selectedFileUri.isNotEmpty()) {
                                    // The whole file is read into memory, and use closes the
                                    // stream. If openInputStream returns null, the !! throws. This
                                    // runs on the click, before CommentSubmitAction is invoked.
                                    val bytes = context.contentResolver.openInputStream(Uri.parse(selectedFileUri))!!.use { getBytes(it) }
                                    // The size recorded is the raw byte count, not the encoded
                                    // length. For example, a 3000-byte file stores 3000 alongside
                                    // a Base64 string of 4000 characters.
                                    commentAnswer.attachmentAnswer = AttachmentAnswer(
                                        selectedFileName, bytes.size, "", selectedFileType, Base64.getEncoder().encodeToString(bytes))
                                } else if (!isAttachedAvailable) {
                                    // Hiding the row drops the attachment, while a visible row
                                    // with no new pick keeps the existing attachment unchanged.
                                    // The Ref wrappers below then pass the current isEditComment
                                    // and commentAnswer into CommentSubmitAction, which is invoked
                                    // at once.
                                    commentAnswer.attachmentAnswer = null
                                }
                                CommentSubmitAction(
                                    questionnaireViewModel, focusManager, Ref.BooleanRef().apply { element = isEditComment },
                                    questionID, Ref.ObjectRef<CommentAnswer>().apply { element = commentAnswer },
                                    currentAnswer, navController, commentTextState
                                ).invoke()
                            }
                        ),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The whole selectable row, not just this label, is the Apply target. The test
                    // tag lets UI tests find it.
                    Text(
                        modifier = Modifier
                            .padding(
                                top = dimensionResource(R.dimen.dp_18),
                                bottom = dimensionResource(R.dimen.dp_18),
                                end = dimensionResource(R.dimen.dp_16)
                            )
                            .semantics { testTag = "ApplyButton" },
                        text = stringResource(R.string.APPLY),
                        color = colorResource(R.color.blue1)
                    )
                }
            }
        }
    ) {
        // Used to read the integer corner radius for the field border.
        val resources = LocalContext.current.resources
        val focusRequester = remember { FocusRequester() }
        // Tracks whether the comment field has focus, which the required check below depends on.
        var isFocused by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.dp_33),
                end = dimensionResource(R.dimen.dp_33),
                top = dimensionResource(R.dimen.dp_20)
            )
        ) {
            Text(
                text = stringResource(R.string.COMMENT),
                modifier = Modifier.semantics { testTag = "CommentTitle" },
                color = colorResource(R.color.gray6)
            )
            // Multi-line field showing up to ten lines. The indicator colours are all transparent,
            // so the border modifier gives the field's only outline.
            TextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.dp_8))
                    .heightIn(min = dimensionResource(R.dimen.multiline_min_height))
                    .border(
                        width = dimensionResource(R.dimen.dp_1),
                        color = if (showRequiredError) {
                            // Red border while the required error is showing.
                            colorResource(R.color.red1)
                        } else {
                            colorResource(R.color.gray9)
                        },
                        shape = RoundedCornerShape(resources.getInteger(R.integer.rounded_corner_radius))
                    )
                    .focusRequester(focusRequester)
                    .onFocusChanged { isFocused = it.isFocused }
                    .semantics { testTag = "CommentField" },
                value = commentText,
                textStyle = TextStyle(fontSize = 18.sp),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = colorResource(R.color.white),
                    cursorColor = colorResource(R.color.blue1),
                    textColor = colorResource(R.color.gray8),
                    focusedIndicatorColor = colorResource(R.color.transparent),
                    unfocusedIndicatorColor = colorResource(R.color.transparent),
                    disabledIndicatorColor = colorResource(R.color.transparent)
                ),
                keyboardOptions = KeyboardOptions.Default,
                onValueChange = { commentText = it },
                singleLine = false,
                maxLines = 10
            )
            // A focused, empty comment field is reported as required.
            if ((commentText.isNotEmpty() && commentText.isNotBlank()) || !isFocused) {
                // An unfocused field never shows the error, so a blank comment is flagged only
                // once the user focuses the field. Apply's enabled flag in the bottom bar follows
                // this value.
                showRequiredError = false
            } else {
                // Whitespace-only text counts as empty here, so a focused field holding "   "
                // shows the error and disables Apply.
                showRequiredError = true
                Text(
                    text = stringResource(R.string.FIELD_REQUIRED),
                    color = colorResource(R.color.red1)
                )
            }
            // Clears only the text; an attachment that was picked or stored stays as it is.
            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.dp_6))
                    .selectable(selected = true, onClick = { commentText = "" }),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_sap_icon_decline),
                    contentDescription = "Questionnaire_CommentAttachmentComponent_Icon8",
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 0.dp)
                        .size(dimensionResource(R.dimen.dp_14), dimensionResource(R.dimen.dp_19)),
                    tint = colorResource(R.color.blue1)
                )
                Text(
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_11))
                        .semantics { testTag = "ClearComments" },
                    text = stringResource(R.string.CLEAR_COMMENTS),
                    color = colorResource(R.color.blue1),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}

/**
 * Lists the comments of one answer, with edit and delete buttons and an add-comment row.
 * isEditMode selects the repeatable answer, found under repeatableQuestionId by item id and
 * selected index. Otherwise the answer is qResponse.answers at aIndex, and before drawing, the
 * view model's comment wrapper for the item replaces that answer's comments.
 */
@Composable
fun CommentAttachmentComponent(navController: NavController,
                               questions: ItemsItem,
                               aIndex:Int,
                               qResponse:Response,
                               questionnaireViewModel:QuestionnaireViewModel,
                               modifier:Modifier,
                               isEditMode: Boolean = false,
                               repeatableQuestionId: String
) {
    // Observing the wrappers recomposes this list whenever the screen or the view model assigns a
    // new wrapper list.
    val commentAnswerWrappers by questionnaireViewModel.getCommentWrappers().observeAsState()
    if(!isEditMode){
        // Runs on every composition outside edit mode, passing the current question, response and
        // answer index to QuestionnaireHolder.
        QuestionnaireHolder.setClientItemsItem(questions,qResponse,aIndex)
    }
    val observedAnswer by questionnaireViewModel.answersItem.observeAsState()
    // Reading the state makes this component recompose when the answer changes.
    observedAnswer

    // Same lookup as the comment screen uses, keyed by questions.itemId. If nothing matches, an
    // empty AnswersItem is shown, and changes to its comments are not kept in the repeatable map.
    val currentAnswer = if (isEditMode) {
        var repeatableAnswer = AnswersItem()
        questionnaireViewModel.getRepeatableAnswersMutable().value[repeatableQuestionId]!!.forEachIndexed { _, answerGroup ->
            answerGroup.answers.forEachIndexed { _, answersItem ->
                if (answersItem.itemId == questions.itemId &&
                    answersItem.alternative!! == questionnaireViewModel.getSelectedIndex().toString()
                ) {
                    repeatableAnswer = answersItem
                }
            }
        }
        repeatableAnswer
    } else {
        // aIndex must be a valid position in qResponse.answers.
        qResponse.answers!![aIndex]
    }

    // This assignment makes the answer share the wrapper's list object, so a removal through
    // either one is seen by both. When no wrapper matches, the answer keeps its own comments,
    // which may still be null.
    if (!commentAnswerWrappers.isNullOrEmpty() && !isEditMode) {
        for (wrapper in commentAnswerWrappers!!) {
            if (wrapper.questionId == questions.itemId) {
                currentAnswer.comments = wrapper.commentAnswers
            }
        }
    } else {
        // Reached in edit mode or when there are no wrappers. It only guarantees a non-null list
        // and leaves existing comments in place.
        if (currentAnswer.comments.isNullOrEmpty()) {
            currentAnswer.comments = ArrayList()
        }
    }
    // Decides both whether the comment list is drawn and which add-comment label is shown.
    val hasComments = !currentAnswer.comments.isNullOrEmpty()

    Column(modifier = modifier.fillMaxWidth()) {
        if (hasComments) {
            // Labels count from one, so the first comment is titled with the COMMENT string
            // followed by " 1".
            currentAnswer.comments!!.forEachIndexed { index, commentAnswer ->
                Text(
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(R.dimen.dp_24),
                            bottom = dimensionResource(R.dimen.dp_8)
                        )
                        .semantics { testTag = "CommentLabel" },
                    text = stringResource(R.string.COMMENT) + " " + (index + 1),
                    color = colorResource(R.color.gray6)
                )
                // A comment with null or empty text gets no text row, and therefore no edit or
                // delete button. Only its attachment is shown, and only if it is named.
                if (!commentAnswer.comment.isNullOrEmpty()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier
                                .padding(bottom = dimensionResource(R.dimen.dp_8))
                                .weight(5f)
                                .semantics { testTag = "CommentText" },
                            text = commentAnswer.comment!!,
                            color = colorResource(R.color.black)
                        )
                        // For example, outside edit mode, item "Q7", answer index 3 and comment
                        // index 1 give the route base + "/Q7/3/1/0". The last segment is "0"
                        // whenever this is not edit mode.
                        IconButton(
                            modifier = Modifier
                                .weight(1f)
                                .semantics { testTag = "EditComment" }
                                .then(
                                    Modifier.size(
                                        dimensionResource(R.dimen.dp_13),
                                        dimensionResource(R.dimen.dp_16)
                                    )
                                ),
                            onClick = {
                                // Route: base/itemId/answerIndex/commentIndex/repeatableQuestionId
                                if (isEditMode) {
                                    // The view model's repeatable edit mode is switched on before
                                    // navigating to the comment screen.
                                    questionnaireViewModel.setRepeatableEditMode(true)
                                    navController.navigate(
                                        ScreenRoute.CommentAndAttachmentRoute.route + "/" + questions.itemId +
                                            "/" + aIndex + "/" + index + "/" + repeatableQuestionId
                                    )
                                } else {
                                    navController.navigate(
                                        ScreenRoute.CommentAndAttachmentRoute.route + "/" + questions.itemId +
                                            "/" + aIndex + "/" + index + "/0"
                                    )
                                }
                            }
                        ) {
                            Icon(imageVector = Icons.Filled.Edit, contentDescription = null)
                        }
                        // Removal is by identity (===), so only this exact CommentAnswer is
                        // removed, even if another comment has equal content. The view model is
                        // then given the item id and the same object, and is asked to update its
                        // answers.
                        IconButton(
                            modifier = Modifier
                                .weight(1f)
                                .semantics { testTag = "DeleteComment" }
                                .then(
                                    Modifier
                                        .size(
                                            dimensionResource(R.dimen.dp_10),
                                            dimensionResource(R.dimen.dp_16)
                                        )
                                        .padding(start = 23.dp)
                                ),
                            onClick = {
                                currentAnswer.comments!!.removeIf { it === commentAnswer }
                                questionnaireViewModel.deleteComment(questions.itemId!!, commentAnswer)
                                questionnaireViewModel.updateAnswers()
                            }
                        ) {
                            Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                        }
                    }
                }
                // Only attachments with a non-empty fileName are drawn; an attachment without a
                // name adds nothing to the list.
                if (commentAnswer.attachmentAnswer != null) {
                    if (!commentAnswer.attachmentAnswer!!.fileName.isNullOrEmpty()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = dimensionResource(R.dimen.dp_5),
                                    bottom = dimensionResource(R.dimen.dp_8)
                                )
                                .background(
                                    color = colorResource(R.color.gray5),
                                    shape = RoundedCornerShape(10)
                                )
                        ) {
                            // Row height stays between the two dimension resources, so a long name
                            // cannot make the row grow.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn(
                                        min = dimensionResource(R.dimen.dp_30),
                                        max = dimensionResource(R.dimen.dp_35)
                                    ),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row {
                                    Icon(
                                        painter = painterResource(R.drawable.ico_doc_icon),
                                        contentDescription = "Questionnaire_CommentAttachmentComponent_Icon9",
                                        modifier = Modifier
                                            .padding(
                                                start = dimensionResource(R.dimen.dp_5),
                                                top = dimensionResource(R.dimen.dp_7),
                                                bottom = dimensionResource(R.dimen.dp_7)
                                            )
                                            .weight(0.5f),
                                        tint = colorResource(R.color.gray1)
                                    )
                                    // Long file names are cut to one line with an ellipsis.
                                    Text(
                                        modifier = Modifier
                                            .padding(
                                                start = dimensionResource(R.dimen.dp_3),
                                                top = dimensionResource(R.dimen.dp_7),
                                                bottom = dimensionResource(R.dimen.dp_7)
                                            )
                                            .weight(6f)
                                            .semantics { testTag = "AttachmentName" },
                                        text = commentAnswer.attachmentAnswer!!.fileName!!,
                                        overflow = TextOverflow.Ellipsis,
                                        color = colorResource(R.color.black),
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = FontFamily(Font(R.font.roboto)),
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Remembered as false and never reassigned, so the add row is never drawn as selected.
        val isSelected by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.dp_8),
                    bottom = dimensionResource(R.dimen.dp_16)
                )
                .selectable(
                    selected = isSelected,
                    onClick = {
                        // Opens the screen for a new comment; CLEAR marks that no comment index is selected.
                        if (isEditMode) {
                            // For example, a new comment for item "Q7" at answer index 3 gives
                            // base + "/Q7/3/" + the CLEAR string + "/" + repeatableQuestionId. The
                            // comment screen then loads no existing comment.
                            questionnaireViewModel.setRepeatableEditMode(true)
                            navController.navigate(
                                ScreenRoute.CommentAndAttachmentRoute.route + "/" + questions.itemId + "/" +
                                    aIndex + "/" + ApplicationState.instance!!.getString(R.string.CLEAR) +
                                    "/" + repeatableQuestionId
                            )
                        } else {
                            navController.navigate(
                                ScreenRoute.CommentAndAttachmentRoute.route + "/" + questions.itemId + "/" +
                                    aIndex + "/" + ApplicationState.instance!!.getString(R.string.CLEAR) +
                                    "/0"
                            )
                        }
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ico_questionnaire_comment),
                contentDescription = "Questionnaire_CommentAttachmentComponent_Icon3",
                tint = colorResource(R.color.blue1)
            )
            // Once at least one comment exists, the label changes to the additional-comment text.
            Text(
                modifier = Modifier
                    .padding(start = dimensionResource(R.dimen.dp_8))
                    .semantics { testTag = "AddComment" },
                text = if (hasComments) {
                    stringResource(R.string.ADD_ADDITIONAL_COMMENT)
                } else {
                    stringResource(R.string.ADD_COMMENT)
                },
                color = colorResource(R.color.blue1)
            )
        }
    }
}

/**
 * Asks the content provider for the DISPLAY_NAME column of the URI. A null cursor, an empty cursor
 * or a null value in that column each yield null, and use closes any cursor that was returned.
 */
private fun queryDisplayName(context: Context, uri: Uri): String? =
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    }

/**
 * Two-button dialog: the CLEAR-labelled button calls onDismissRequest and the APPLY-labelled one
 * calls onSubmitButtonClick. A back press does not dismiss it, while a tap outside calls
 * onDismissRequest. The caller owns the flag that shows it.
 */
@Composable
fun OpenDialog(
    onSubmitButtonClick :() -> Unit,
    onDismissRequest :() -> Unit,
) {
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = false)
    ) {
        // The surface sizes itself to its buttons and rounds its corners.
        Surface(
            modifier = Modifier.wrapContentSize(),
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_5))
        ) {
            Row {
                TextButton(onClick = onDismissRequest) {
                    Text(text = stringResource(R.string.CLEAR))
                }
                TextButton(onClick = onSubmitButtonClick) {
                    Text(text = stringResource(R.string.APPLY))
                }
            }
        }
    }
}

/**
 * Confirmation shown from the comment screen's close icon: a title, a message, and Cancel and
 * Discard actions aligned to the end. The caller holds the visibility flag, and the comment screen
 * clears it in both callbacks.
 */
@Composable
fun OpenDismissDialog(
    onSubmitButtonClick :() -> Unit,
    onDismissRequest :() -> Unit,
) {
    // A back press does not close the dialog. An outside tap or Cancel calls onDismissRequest;
    // Discard calls onDismissRequest, then onSubmitButtonClick.
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(dismissOnBackPress = false)
    ) {
        Surface(
            modifier = Modifier.wrapContentSize(),
            shape = RoundedCornerShape(dimensionResource(R.dimen.dp_5))
        ) {
            Column {
                // The title and message share the same start padding, so their text lines up.
                Text(
                    text = stringResource(R.string.DISCARD_CHANGES_TITLE),
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.dp_24), top = dimensionResource(R.dimen.dp_20))
                        .semantics(properties = DiscardTitleTagSetter.instance),
                    color = colorResource(R.color.black),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto))
                )
                Text(
                    text = stringResource(R.string.DISCARD_CHANGES_MESSAGE),
                    modifier = Modifier
                        .padding(
                            start = dimensionResource(R.dimen.dp_24),
                            top = dimensionResource(R.dimen.dp_15),
                            end = dimensionResource(R.dimen.dp_24)
                        )
                        .semantics(properties = DiscardMessageTagSetter.instance),
                    color = colorResource(R.color.gray6),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto))
                )
                // The action row is aligned to the dialog's end edge, and Discard is padded away
                // from Cancel.
                Row(
                    modifier = Modifier
                        .padding(
                            top = dimensionResource(R.dimen.dp_33),
                            end = dimensionResource(R.dimen.dp_12),
                            bottom = dimensionResource(R.dimen.dp_18)
                        )
                        .align(Alignment.End)
                ) {
                    Text(
                        text = stringResource(R.string.CANCEL),
                        modifier = Modifier
                            .clickable(onClick = CancelClickAction(onDismissRequest))
                            .semantics(properties = CancelTagSetter.instance),
                        color = colorResource(R.color.blue1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                    // Discard's click action is built from both callbacks, while Cancel's is built
                    // from onDismissRequest alone.
                    Text(
                        text = stringResource(R.string.DISCARD),
                        modifier = Modifier
                            .padding(start = dimensionResource(R.dimen.dp_19))
                            .clickable(onClick = DiscardClickAction(onDismissRequest, onSubmitButtonClick))
                            .semantics(properties = DiscardTagSetter.instance),
                        color = colorResource(R.color.blue1),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                }
            }
        }
    }
}
