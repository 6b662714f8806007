/*
 * Draws one detail section of an order with Jetpack Compose, chosen by a screen-type label:
 * attachments, related documents, ship-to address, item comment or payment terms.
 * OrderInfoDetailDescriptionScreen is the entry point. It reads everything from an
 * OrderDetailViewState and shows a progress indicator while that state is loading. Otherwise it
 * dispatches on the label to one section composable. Sections never change state themselves; they
 * report taps through callbacks, which the entry point wraps into OrderAction values for
 * handleEvent. One-off events carried in the view state go to executeViewModelEvent through
 * EventEffect, with the view model's setEventConsumed as the consumption callback.
 */
package app.orders.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import appbar.AppBar
import app.common.DateFormatter
import app.compose.text.SupplierMobileTextField
import app.documents.AttachmentFileType
import types.DocumentType
import app.order.OrderAction
import app.order.OrderViewModelEvent
import app.order.ScreenType
import app.progress.CircularProgressBar
import app.theme.AppTheme
import app.ui.events.EventEffect
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel.OrderDetailViewState
import order.RelatedDocument

/**
 * Emits one clickable row per attachment straight into the caller's layout rather than into a lazy
 * list, so every attachment is composed at once. Each row holds an optional type icon, a
 * name-and-date column and the size text.
 */
@Composable
fun Attachment(
    orderDetailViewState: OrderDetailViewState,
    attachmentClicked: (docId: String, attachmentId: String, fileName: String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // The safe calls make a null attachments object and a null results list behave like an empty
    // list, so nothing is drawn and no error occurs.
    orderDetailViewState.attachments?.results?.forEach { attachment ->
        Row(
            modifier = Modifier.background(AppTheme.colors.background).fillMaxWidth().clickable {
                // The three strings are passed in the order docId, attachmentId, fileName, which
                // is the order the callback type declares; swapping them would silently open the
                // wrong document.
                attachmentClicked(
                    attachment.docId,
                    attachment.attachmentId,
                    attachment.fileName
                )
            },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unknown file types yield no painter
            val attachmentType = when (AttachmentFileType.of(attachment.contentType)) {
                // Some content types share an icon: jpeg and pjpeg both use ico_jpeg, the four
                // Excel kinds use ico_xls, and the four legacy presentation kinds use ico_ppt.
                AttachmentFileType.txt -> painterResource(R.drawable.ico_txt)
                AttachmentFileType.csv -> painterResource(R.drawable.ico_csv)
                AttachmentFileType.gif -> painterResource(R.drawable.ico_gif)
                AttachmentFileType.jpeg -> painterResource(R.drawable.ico_jpeg)
                AttachmentFileType.pjpeg -> painterResource(R.drawable.ico_jpeg)
                AttachmentFileType.png -> painterResource(R.drawable.ico_bmp)
                AttachmentFileType.bmp -> painterResource(R.drawable.ico_bmp)
                AttachmentFileType.xbmp -> painterResource(R.drawable.ico_bmp)
                AttachmentFileType.pdf -> painterResource(R.drawable.ico_pdf)
                AttachmentFileType.msword -> painterResource(R.drawable.ico_doc)
                AttachmentFileType.powerpoint -> painterResource(R.drawable.ico_ppt)
                AttachmentFileType.vpowerpoint -> painterResource(R.drawable.ico_ppt)
                AttachmentFileType.xpowerpoint -> painterResource(R.drawable.ico_ppt)
                AttachmentFileType.mspowerpoint -> painterResource(R.drawable.ico_ppt)
                AttachmentFileType.xmsexcel -> painterResource(R.drawable.ico_xls)
                AttachmentFileType.xexcel -> painterResource(R.drawable.ico_xls)
                AttachmentFileType.vexcel -> painterResource(R.drawable.ico_xls)
                AttachmentFileType.excel -> painterResource(R.drawable.ico_xls)
                AttachmentFileType.docx -> painterResource(R.drawable.ico_docx)
                AttachmentFileType.xlsx -> painterResource(R.drawable.ico_xlsx)
                AttachmentFileType.pptx -> painterResource(R.drawable.ico_pptx)
                AttachmentFileType.xml -> painterResource(R.drawable.ico_xml)
                else -> null
            }
            // With no icon, the name column becomes the first child, and SpaceBetween still pushes
            // the size text to the right edge. Tint Color.Unspecified draws the drawable in its
            // own colours instead of the content colour.
            if (attachmentType != null) Icon(
                painter = attachmentType,
                contentDescription = "AttachmentIcon",
                modifier = Modifier.padding(dimensionResource(id = R.dimen._16sdp)),
                tint = Color.Unspecified
            )
            // Name sits above the created date, using the same 16sdp padding as the icon and the
            // size text so all three line up vertically.
            Column(
                modifier = Modifier.padding(
                    dimensionResource(id = R.dimen._16sdp)
                ),
            ) {
                Text(
                    text = attachment.fileName,
                )
                // The date is made by wrapping attachment.created in java.util.Date and formatting
                // it with the shared DateFormatter, so its appearance follows whatever pattern
                // getDateFormat returns.
                Text(
                    text = DateFormatter.instance.getDateFormat().format(
                        java.util.Date(
                            attachment.created
                        )
                    ),
                )
            }
            // fileSize is shown exactly as it is stored; no unit conversion or rounding happens
            // here.
            Text(
                text = attachment.fileSize,
                modifier = Modifier.padding(dimensionResource(id = R.dimen._16sdp)),
            )
        }
    }
}

/**
 * Lists related documents in a LazyColumn, so only visible rows are composed, and puts an inset
 * divider after each row. A tap calls openRelatedDocument with a flag and the item. The flag is
 * false only when the item's documentType.value equals the text of
 * DocumentType.InvoiceDetailRequest, and true for every other type.
 */
@Composable
fun RelatedDocuments(
    relatedDocument: List<RelatedDocument>,
    openRelatedDocument: (Boolean, RelatedDocument) -> Unit
) {
    // The bottom padding adds 19sdp below the last divider, inside the list's bounds.
    LazyColumn(
        modifier = Modifier.padding(bottom = dimensionResource(R.dimen._19sdp)),
        content = {
            itemsIndexed(relatedDocument) { position, item ->
                Row(
                    modifier = Modifier.padding(dimensionResource(R.dimen._16sdp))
                        .background(AppTheme.colors.background)
                        .fillMaxWidth()
                        .clickable {
                            // Example: a documentType whose value is the same string as
                            // DocumentType.InvoiceDetailRequest.toString() gives false. Any other
                            // value, including one that differs only in letter case, gives true,
                            // because String comparison here is exact.
                            openRelatedDocument(
                                item.documentType.value != DocumentType.InvoiceDetailRequest.toString(),
                                item
                            )
                        },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Left side stacks the number over the status date. In the row's modifier
                    // chain, padding comes before background and clickable, so the 16sdp margin is
                    // neither coloured nor clickable.
                    Column() {
                        // An empty documentNumber falls back to the UNTITLED string resource; a
                        // non-empty one is shown unchanged.
                        Text(
                            text = if (item.documentNumber.isEmpty()) stringResource(R.string.UNTITLED) else item.documentNumber,
                            color = AppTheme.colors.titleText,
                            fontSize = AppTheme.typography.body.fontSize,
                            fontFamily = AppTheme.typography.body.fontFamily,
                        )

                        // documentStatusUpdatedDate goes through java.util.Date and the shared
                        // formatter, the same way attachment dates do, so both lists show dates in
                        // one format.
                        Text(
                            text = DateFormatter.instance.getDateFormat().format(
                                java.util.Date(
                                    item.documentStatusUpdatedDate
                                )
                            ),
                            color = AppTheme.colors.secondaryText,
                            fontSize = AppTheme.typography.caption.fontSize,
                            fontFamily = AppTheme.typography.caption.fontFamily,
                        )
                    }
                    // The right-hand column shows the document's payloadId, not its type name.
                    Text(
                        text = item.payloadId,
                        color = AppTheme.colors.text,
                        fontSize = AppTheme.typography.body.fontSize,
                        fontFamily = AppTheme.typography.body.fontFamily,
                    )
                }
                // Divider is inset 16sdp on each side to match the row padding, and it follows
                // every row, including the last one.
                Divider(
                    modifier = Modifier.padding(
                        start = dimensionResource(R.dimen._16sdp),
                        end = dimensionResource(R.dimen._16sdp)
                    ),
                    color = AppTheme.colors.divider
                )
            }
        }
    )

}

@Composable
fun Amount() {

}

@Composable
fun OrderReference() {

}

/**
 * Shows the ship-to name, then street1, city, stateAbbrev, postalCode and countryId from shipTo,
 * one read-only field each. A divider separates neighbouring fields, with none after the last. Any
 * null value, or a null shipTo, shows an empty string instead of failing. Every field gets the
 * same colours block, where disabledTextColor and disabledLabelColor equal the normal text and
 * label colours, so a disabled field reads like plain text.
 */
@Composable
fun ShipAddress(orderDetailViewState: OrderDetailViewState) {
    // The value-change callback is an empty lambda, so the shown text comes only from the view
    // state and changes only when that state changes.
    SupplierMobileTextField(
        Modifier.padding(start = dimensionResource(R.dimen._8sdp)).fillMaxWidth(),
        orderDetailViewState.shipToName ?: "",
        {},
        colors = TextFieldDefaults.textFieldColors(
            textColor = AppTheme.colors.text,
            disabledTextColor = AppTheme.colors.text,
            backgroundColor = AppTheme.colors.background,
            cursorColor = AppTheme.colors.accent,
            focusedIndicatorColor = AppTheme.colors.accent,
            disabledIndicatorColor = Color.Unspecified,
            errorIndicatorColor = AppTheme.colors.error,
            focusedLabelColor = AppTheme.colors.label,
            disabledLabelColor = AppTheme.colors.label,
            errorLabelColor = AppTheme.colors.error
        ),
        enabled = false,
        label = {}
    )
    Divider(color = AppTheme.colors.divider)
    SupplierMobileTextField(
        Modifier.padding(start = dimensionResource(R.dimen._8sdp)).fillMaxWidth(),
        orderDetailViewState.shipTo?.street1 ?: "",
        {},
        colors = TextFieldDefaults.textFieldColors(
            textColor = AppTheme.colors.text,
            disabledTextColor = AppTheme.colors.text,
            backgroundColor = AppTheme.colors.background,
            cursorColor = AppTheme.colors.accent,
            focusedIndicatorColor = AppTheme.colors.accent,
            disabledIndicatorColor = Color.Unspecified,
            errorIndicatorColor = AppTheme.colors.error,
            focusedLabelColor = AppTheme.colors.label,
            disabledLabelColor = AppTheme.colors.label,
            errorLabelColor = AppTheme.colors.error
        ),
        enabled = false,
        label = {}
    )
    Divider(color = AppTheme.colors.divider)
    SupplierMobileTextField(
        Modifier.padding(start = dimensionResource(R.dimen._8sdp)).fillMaxWidth(),
        orderDetailViewState.shipTo?.city ?: "",
        {},
        colors = TextFieldDefaults.textFieldColors(
            textColor = AppTheme.colors.text,
            disabledTextColor = AppTheme.colors.text,
            backgroundColor = AppTheme.colors.background,
            cursorColor = AppTheme.colors.accent,
            focusedIndicatorColor = AppTheme.colors.accent,
            disabledIndicatorColor = Color.Unspecified,
            errorIndicatorColor = AppTheme.colors.error,
            focusedLabelColor = AppTheme.colors.label,
            disabledLabelColor = AppTheme.colors.label,
            errorLabelColor = AppTheme.colors.error
        ),
        enabled = false,
        label = {}
    )
    Divider(color = AppTheme.colors.divider)
    SupplierMobileTextField(
        Modifier.padding(start = dimensionResource(R.dimen._8sdp)).fillMaxWidth(),
        orderDetailViewState.shipTo?.stateAbbrev ?: "",
        {},
        colors = TextFieldDefaults.textFieldColors(
            textColor = AppTheme.colors.text,
            disabledTextColor = AppTheme.colors.text,
            backgroundColor = AppTheme.colors.background,
            cursorColor = AppTheme.colors.accent,
            focusedIndicatorColor = AppTheme.colors.accent,
            disabledIndicatorColor = Color.Unspecified,
            errorIndicatorColor = AppTheme.colors.error,
            focusedLabelColor = AppTheme.colors.label,
            disabledLabelColor = AppTheme.colors.label,
            errorLabelColor = AppTheme.colors.error
        ),
        enabled = false,
        label = {}
    )
    Divider(color = AppTheme.colors.divider)
    SupplierMobileTextField(
        Modifier.padding(start = dimensionResource(R.dimen._8sdp)).fillMaxWidth(),
        orderDetailViewState.shipTo?.postalCode ?: "",
        {},
        colors = TextFieldDefaults.textFieldColors(
            textColor = AppTheme.colors.text,
            disabledTextColor = AppTheme.colors.text,
            backgroundColor = AppTheme.colors.background,
            cursorColor = AppTheme.colors.accent,
            focusedIndicatorColor = AppTheme.colors.accent,
            disabledIndicatorColor = Color.Unspecified,
            errorIndicatorColor = AppTheme.colors.error,
            focusedLabelColor = AppTheme.colors.label,
            disabledLabelColor = AppTheme.colors.label,
            errorLabelColor = AppTheme.colors.error
        ),
        enabled = false,
        label = {}
    )
    Divider(color = AppTheme.colors.divider)
    // countryId is shown as the raw identifier held in shipTo; no lookup to a country name happens
    // here.
    SupplierMobileTextField(
        Modifier.padding(start = dimensionResource(R.dimen._8sdp)).fillMaxWidth(),
        orderDetailViewState.shipTo?.countryId ?: "",
        {},
        colors = TextFieldDefaults.textFieldColors(
            textColor = AppTheme.colors.text,
            disabledTextColor = AppTheme.colors.text,
            backgroundColor = AppTheme.colors.background,
            cursorColor = AppTheme.colors.accent,
            focusedIndicatorColor = AppTheme.colors.accent,
            disabledIndicatorColor = Color.Unspecified,
            errorIndicatorColor = AppTheme.colors.error,
            focusedLabelColor = AppTheme.colors.label,
            disabledLabelColor = AppTheme.colors.label,
            errorLabelColor = AppTheme.colors.error
        ),
        enabled = false,
        label = {}
    )
}

/**
 * Shows itemComment as one text block inside a rounded surface. A null comment gives an empty Text
 * rather than removing the block, so its padding still takes up space.
 */
@Composable
fun Comments(orderDetailViewState: OrderDetailViewState) {
    Column(modifier = Modifier.padding(start = dimensionResource(R.dimen._15sdp), top=dimensionResource(R.dimen._10sdp),end=dimensionResource(R.dimen._15sdp))) {
        Surface(
            modifier = Modifier.padding(end = dimensionResource(R.dimen._10sdp)),
            shape = RoundedCornerShape(dimensionResource(R.dimen._5sdp)),
            color = AppTheme.colors.background
        ) {
            Text(
                text = orderDetailViewState.itemComment ?: "",
                color = AppTheme.colors.text,
                fontSize = AppTheme.typography.body.fontSize,
                fontFamily = AppTheme.typography.body.fontFamily,
            )
        }
    }
}

@Composable
fun Remmitance() {

}

/**
 * Stacks one padded column per payment term, separating entries with dividers and ending with an
 * 8sdp spacer in place of a final divider. An empty list draws nothing, and last() is never
 * reached in that case, so it cannot throw.
 */
@Composable
fun PaymentTerms(payments: List<String>) {
    payments.forEach { payment ->
        Column(modifier = Modifier.padding(start = dimensionResource(R.dimen._15sdp), top=dimensionResource(R.dimen._10sdp),end=dimensionResource(R.dimen._15sdp))) {
            // payment is already a String, so toString returns the same text.
            Text(
                text = payment.toString(),
                color = AppTheme.colors.text,
                fontSize = AppTheme.typography.body.fontSize,
                fontFamily = AppTheme.typography.body.fontFamily,
            )
            // The check compares values, not positions. For example, in the list A, B, A the first
            // A also equals last(), so it gets a spacer rather than a divider.
            if (payments.last() != payment) {
                Divider(
                    modifier = Modifier.padding(top = dimensionResource(R.dimen._8sdp)),
                    color = AppTheme.colors.divider
                )
            } else {
                Spacer(modifier = Modifier.fillMaxWidth().height(dimensionResource(R.dimen._8sdp)))
            }
        }
    }
}

@Composable
fun ScheduledPayments(orderDetailViewState: OrderDetailViewState) {

}

/**
 * Entry point for one detail page. orderDetailScreenType both selects the section and serves as
 * the default app-bar title. It must equal one ScreenType label for any section to appear.
 */
@Composable
fun OrderInfoDetailDescriptionScreen(
    orderDetailScreenType: String,
    orderDetailViewState: OrderDetailViewState,
    viewModel: OrdersViewModel,
    executeViewModelEvent: (OrderViewModelEvent) -> Unit,
    handleEvent: (OrderAction) -> Unit
) {
    // type holds only the title. It is reset from orderDetailScreenType on every recomposition
    // before the documentNumber override is applied, so the override never carries over stale
    // values.
    var type = orderDetailScreenType
    // EventEffect receives the pending event from the view state and the view model's
    // setEventConsumed; the trailing lambda forwards each event to executeViewModelEvent.
    EventEffect(
        orderDetailViewState.eventFromViewModel,
        onConsumed = viewModel::setEventConsumed,
    ) { execute ->
        executeViewModelEvent(execute)
    }
    Column {
        if (orderDetailViewState.documentNumber != null) {
            // When documentNumber is set, it replaces the passed-in title in the app bar.
            type = orderDetailViewState.documentNumber!!
        }
        // The navigation action sends OrderAction.ClearAllRequested to handleEvent; what that
        // clears is up to the handler.
        AppBar(type, AppTheme.colors.background, {}, navigationAction = {
            handleEvent(OrderAction.ClearAllRequested)
        })
        // While isloading is true, the progress bar replaces only the body. The app bar stays on
        // screen, so navigation still works during loading.
        if (orderDetailViewState.isloading) {
            CircularProgressBar()
        } else {
            Column(
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen._15sdp),
                        top = dimensionResource(R.dimen._10sdp),
                        end = dimensionResource(R.dimen._15sdp)
                    )
                    .fillMaxWidth()
                    .background(AppTheme.colors.background)
            ) {
                // Dispatch uses orderDetailScreenType, not type, so replacing the title with
                // documentNumber never changes which section is shown. The when has no else
                // branch, so an unmatched label leaves the padded column empty.
                when (orderDetailScreenType) {
                    // Attachment taps become ShowAttachedDocument carrying the same three strings
                    // in the same order.
                    ScreenType.Attachment.label -> Attachment(
                        orderDetailViewState,
                        attachmentClicked = { docId, attachmentId, fileName ->
                            handleEvent(OrderAction.ShowAttachedDocument(docId, attachmentId, fileName))
                        })
                    // A null relatedDocument list is treated as empty, which gives a LazyColumn
                    // with no rows. The open flag and the tapped item pass unchanged into
                    // RelatedDocumentClicked.
                    ScreenType.RelatedDocuments.label -> RelatedDocuments(
                        orderDetailViewState.relatedDocument ?: emptyList()
                    ) { open, docForDocType ->
                        handleEvent(OrderAction.RelatedDocumentClicked(open, docForDocType))
                    }
                    ScreenType.Amount.label -> Amount()
                    ScreenType.OrderReference.label -> OrderReference()
                    ScreenType.ShipAddress.label -> ShipAddress(orderDetailViewState)
                    ScreenType.Comments.label -> Comments(orderDetailViewState)
                    ScreenType.Remmitance.label -> Remmitance()
                    // Null paymentTerms become an empty list, so the section draws nothing instead
                    // of failing.
                    ScreenType.PaymentTerms.label -> PaymentTerms(
                        orderDetailViewState.paymentTerms ?: emptyList()
                    )
                    ScreenType.SchedulePayments.label -> ScheduledPayments(orderDetailViewState)
                }
            }

        }
    }
}
