/*
 * Shows one section of an order line's detail, choosing the app bar title and the body by
 * comparing itemDetailScreenType with the DetailSection labels. Description and Status print the
 * passed data string in a padded block. ShipTo ignores data and reads the address from
 * orderDetailViewState.shipTo. While the screen is shown, pending view-model events are forwarded
 * to executeViewModelEvent, and the navigation action sends OrderAction.ClearAllRequested through
 * handleEvent.
 */
package app.orders.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import appbar.AppBar
import app.compose.text.SupplierMobileTextField
import app.theme.AppTheme
import app.ui.events.EventEffect
import app.order.DetailSection
import app.order.OrderAction
import app.order.OrderViewModelEvent
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel

/**
 * itemDetailScreenType must equal one of the three DetailSection labels to get a title and a body.
 * data is the text shown for Description and Status, and ShipTo takes its lines from
 * orderDetailViewState instead.
 */
@Composable
fun SubOrderDetailItemDescriptionScreen(
    itemDetailScreenType: String,
    data: String,
    position: Int,
    orderDetailViewState: OrdersViewModel.OrderDetailViewState,
    viewModel: OrdersViewModel,
    executeViewModelEvent: (OrderViewModelEvent?) -> Unit,
    handleEvent: (OrderAction?) -> Unit
) {

    // EventEffect receives the state's eventFromViewModel and the view model's setEventConsumed,
    // and each event it delivers goes on to executeViewModelEvent.
    EventEffect(orderDetailViewState.eventFromViewModel, viewModel::setEventConsumed) { event ->
        executeViewModelEvent(event)
    }

    Column {
        // If itemDetailScreenType matches none of the labels, the title keeps this initial value
        // and the body's when below also draws nothing, so the screen shows a bare app bar.
        var appBarTitle: String = ""
        // The branches compare plain strings, so if two DetailSection labels were equal the first
        // matching branch would win. Keep this when and the body's when in step, or the title and
        // content will disagree.
        when (itemDetailScreenType) {
            DetailSection.Description.label -> appBarTitle = stringResource(id = R.string.DESCRIPTION)
            DetailSection.ShipTo.label -> appBarTitle = stringResource(id = R.string.SHIP_TO)
            // The Status section takes its title from R.string.TYPE.
            DetailSection.Status.label -> appBarTitle = stringResource(id = R.string.TYPE)
        }

        // The app bar has no actions, and its onClick always hands OrderAction.ClearAllRequested to
        // handleEvent.
        AppBar(title = appBarTitle, contentColor = AppTheme.colors.background, actions = {}, navigationAction = {
            handleEvent(OrderAction.ClearAllRequested)
        })


        // Padding comes before background in the chain, so the 15sdp side and 10sdp top margins
        // show the parent's color and secondaryBackground fills only the inner area. No bottom
        // padding is set.
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen._15sdp),
                    top = dimensionResource(R.dimen._10sdp),
                    end = dimensionResource(R.dimen._15sdp)
                )
                .fillMaxWidth()
                .background(AppTheme.colors.secondaryBackground),
            horizontalAlignment = Alignment.Start
        ) {
            // These are the same three labels used for the title. The Description and Status
            // bodies get the raw data string, while ShipTo gets the whole view state.
            when(itemDetailScreenType) {
                DetailSection.Description.label -> Description(description = data)
                DetailSection.ShipTo.label -> ShipTo(orderDetailViewState)
                DetailSection.Status.label -> Status(data)
            }
        }
    }
}

/**
 * Draws the given string unchanged in a full-width block on the background color. The layout is
 * identical to Description, so a style change meant for both must be made in both.
 */
@Composable
fun Status(status: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        horizontalAlignment = Alignment.Start
    ) {
        // The four positional padding values are start, top, end and bottom, all 8sdp.
        Text(
            text = status,
            modifier = Modifier.padding(
                dimensionResource(R.dimen._8sdp),
                dimensionResource(R.dimen._8sdp),
                dimensionResource(R.dimen._8sdp),
                dimensionResource(R.dimen._8sdp)
            ),
        )
    }
}

/**
 * Shows five address fields in a fixed order: street1, city, stateAbbrev, postalCode, countryId.
 * Each one falls back to an empty value when shipTo or that field is null. For example, a null
 * shipTo gives five blank lines that still have their dividers.
 */
@Composable
fun ShipTo(orderDetailViewState: OrdersViewModel.OrderDetailViewState) {
    // Read-only address lines, separated by dividers
    Column(
        modifier = Modifier.background(AppTheme.colors.background),
        horizontalAlignment = Alignment.Start
    ) {
        // Every address line is disabled, so the empty onValueChange has nothing to handle.
        // The disabled* colors are the ones that show, keeping the text in primaryText with a
        // transparent indicator so only the dividers separate the lines.
        SupplierMobileTextField(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._8sdp)
            ).fillMaxWidth(),
            value = orderDetailViewState.shipTo?.street1 ?: "",
            onValueChange = {  },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = AppTheme.colors.background,
                textColor = AppTheme.colors.primaryText,
                cursorColor = AppTheme.colors.accent,
                focusedLabelColor = AppTheme.colors.labelText,
                errorIndicatorColor = AppTheme.colors.error,
                errorLabelColor = AppTheme.colors.error,
                focusedIndicatorColor = AppTheme.colors.accent,
                disabledLabelColor = AppTheme.colors.labelText,
                disabledIndicatorColor = Color.Transparent,
                disabledTextColor = AppTheme.colors.primaryText
            ),
            enabled = false,
            label = { })
        // Dividers sit only between fields, four for five fields, so none follows countryId.
        Divider(color = AppTheme.colors.divider)
        // Apart from value, this field's modifier, colors, enabled flag and empty label match
        // street1's. A styling change has to be repeated in all five fields.
        SupplierMobileTextField(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._8sdp)
            ).fillMaxWidth(),
            value = orderDetailViewState.shipTo?.city ?: "",
            onValueChange = {  },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = AppTheme.colors.background,
                textColor = AppTheme.colors.primaryText,
                cursorColor = AppTheme.colors.accent,
                focusedLabelColor = AppTheme.colors.labelText,
                errorIndicatorColor = AppTheme.colors.error,
                errorLabelColor = AppTheme.colors.error,
                focusedIndicatorColor = AppTheme.colors.accent,
                disabledLabelColor = AppTheme.colors.labelText,
                disabledIndicatorColor = Color.Transparent,
                disabledTextColor = AppTheme.colors.primaryText
            ),
            enabled = false,
            label = { })
        Divider(color = AppTheme.colors.divider)
        // stateAbbrev is shown as stored, with no lookup or expansion.
        SupplierMobileTextField(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._8sdp)
            ).fillMaxWidth(),
            value = orderDetailViewState.shipTo?.stateAbbrev ?: "",
            onValueChange = {  },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = AppTheme.colors.background,
                textColor = AppTheme.colors.primaryText,
                cursorColor = AppTheme.colors.accent,
                focusedLabelColor = AppTheme.colors.labelText,
                errorIndicatorColor = AppTheme.colors.error,
                errorLabelColor = AppTheme.colors.error,
                focusedIndicatorColor = AppTheme.colors.accent,
                disabledLabelColor = AppTheme.colors.labelText,
                disabledIndicatorColor = Color.Transparent,
                disabledTextColor = AppTheme.colors.primaryText
            ),
            enabled = false,
            label = { })
        Divider(color = AppTheme.colors.divider)
        // postalCode is shown as stored, so any formatting must already be in the value.
        SupplierMobileTextField(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._8sdp)
            ).fillMaxWidth(),
            value = orderDetailViewState.shipTo?.postalCode ?: "",
            onValueChange = {  },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = AppTheme.colors.background,
                textColor = AppTheme.colors.primaryText,
                cursorColor = AppTheme.colors.accent,
                focusedLabelColor = AppTheme.colors.labelText,
                errorIndicatorColor = AppTheme.colors.error,
                errorLabelColor = AppTheme.colors.error,
                focusedIndicatorColor = AppTheme.colors.accent,
                disabledLabelColor = AppTheme.colors.labelText,
                disabledIndicatorColor = Color.Transparent,
                disabledTextColor = AppTheme.colors.primaryText
            ),
            enabled = false,
            label = { })
        Divider(color = AppTheme.colors.divider)
        // countryId is shown as stored, as the last field with no divider after it.
        SupplierMobileTextField(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen._8sdp)
            ).fillMaxWidth(),
            value = orderDetailViewState.shipTo?.countryId ?: "",
            onValueChange = {  },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = AppTheme.colors.background,
                textColor = AppTheme.colors.primaryText,
                cursorColor = AppTheme.colors.accent,
                focusedLabelColor = AppTheme.colors.labelText,
                errorIndicatorColor = AppTheme.colors.error,
                errorLabelColor = AppTheme.colors.error,
                focusedIndicatorColor = AppTheme.colors.accent,
                disabledLabelColor = AppTheme.colors.labelText,
                disabledIndicatorColor = Color.Transparent,
                disabledTextColor = AppTheme.colors.primaryText
            ),
            enabled = false,
            label = { })
    }
}

/**
 * Draws the description text as is, with 8sdp padding on every side inside a full-width block on
 * the background color. There is no truncation or scrolling, so long text makes the block as tall
 * as it needs.
 */
@Composable
fun Description(description: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = description,
            modifier = Modifier.padding(
                dimensionResource(R.dimen._8sdp),
                dimensionResource(R.dimen._8sdp),
                dimensionResource(R.dimen._8sdp),
                dimensionResource(R.dimen._8sdp)
            )
        )
    }
}
