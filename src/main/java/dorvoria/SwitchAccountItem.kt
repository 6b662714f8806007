/*
 * Builds the switch-account screen in Compose. SwitchAccountListView draws a top bar and passes
 * the view state's loading flag and two account lists to AccountLists. AccountLists shows a
 * progress indicator, an empty message, or a lazy list in which each non-empty category gets an
 * AccountTypeHeader followed by one SwitchAccountListItem per account. A tapped row's id travels
 * back up through navigateToPlayer to handleSwitchAccountEvent, while closing goes over EventBus.
 * None of the composables keeps state of its own; each redraws from its parameters.
 */
package dorvoria

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.RenriLia.model.RenriLia
import app.switchaccount.AccountCategory
import app.renrilia.SwitchAccountViewModel
import app.login.events.LoginInput
import app.progress.CircularProgressBar
import org.greenrobot.eventbus.EventBus
import switchaccountevent.SwitchAccountCloseEvent

/**
 * Chooses between the loading, empty and list views on each recomposition, using only its
 * parameters. accountsEnabled defaults to false, so a caller that omits it always gets the lists
 * or the empty view.
 */
@Composable
fun AccountLists(
    accountsEnabled: Boolean = false,
    linkedAccounts: List<RenriLia>,
    recentlyAccessedAccounts: List<RenriLia>,
    navigateToPlayer: (String) -> Unit,
) {

    // The order of this list is the on-screen order: recently accessed accounts first, then linked
    // accounts.
    val stickyHeaders =
        listOf(AccountCategory.RECENTLY_ACCESSED, AccountCategory.ACCOUNTS)


    when {
        // While this flag is true only the progress bar shows, even when either list already has
        // entries. The caller passes viewState.isLoading() here.
        accountsEnabled -> CircularProgressBar()
        // The empty view appears only when both lists are empty. If just one is empty, that
        // section and its header are left out.
        recentlyAccessedAccounts.isEmpty() && linkedAccounts.isEmpty() -> {
            NoAccountsFound(modifier = Modifier)
        }

        else -> {
            // Arrangement.Center centers the rows vertically when they do not fill the height. The
            // zero content padding leaves them flush with the edges.
            LazyColumn(
                contentPadding = PaddingValues(dimensionResource(R.dimen.dp_0)),
                verticalArrangement = Arrangement.Center,
            ) {
                // Headers are added with item, not stickyHeader, so they scroll away with their
                // rows. Categories are matched by their label strings rather than by enum
                // identity.
                stickyHeaders.forEach { stickyHeader ->
                    // A category gets a header only when it has accounts to list
                    val hadStickyHeader =
                        (stickyHeader.label == AccountCategory.RECENTLY_ACCESSED.label && recentlyAccessedAccounts.isNotEmpty()) ||
                            (stickyHeader.label == AccountCategory.ACCOUNTS.label && linkedAccounts.isNotEmpty())

                    if (hadStickyHeader) {
                        item {
                            AccountTypeHeader(
                                modifier = Modifier,
                                name = stickyHeader.label
                            )
                        }

                        // This when is used as a value, so it must cover every AccountCategory.
                        // Adding a category means adding a branch here and an entry in
                        // stickyHeaders.
                        val contacts = when (stickyHeader) {

                            AccountCategory.ACCOUNTS -> linkedAccounts
                            AccountCategory.RECENTLY_ACCESSED -> recentlyAccessedAccounts
                        }


                        // No key is given, so rows are identified by their position in the list.
                        // Each row reports its account id through navigateToPlayer.
                        items(contacts) { contact ->
                            SwitchAccountListItem(
                                sample = contact,
                                onClick = navigateToPlayer,
                                modifier = Modifier,
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * The name decides both the icon and the text. Any name other than RECENTLY_ACCESSED's label gets
 * the accounts icon and the ACCOUNTS string, and the name itself is never displayed.
 */
@Composable
fun AccountTypeHeader(
    modifier: Modifier,
    name: String,
) {

    // The gray4 background spans the full width behind the padded row.
    Column(
        modifier = modifier
            .background(colorResource(R.color.gray4))
            .fillMaxWidth(),
    ) {
        // The caller's modifier is applied again to the Row and the Icon, not just the outer
        // Column. Anything passed in, such as padding, shows up at each level.
        Row(
            modifier = modifier
                .padding(
                    start = dimensionResource(R.dimen.dp_26),
                    top = dimensionResource(R.dimen.dp_8),
                    bottom = dimensionResource(R.dimen.dp_8),
                )
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Sized by dp_12 and tinted gray6. Its contentDescription is a fixed identifier
            // string, not localized text.
            Icon(
                modifier = modifier.size(dimensionResource(R.dimen.dp_12)),
                painter = if(name.equals(AccountCategory.RECENTLY_ACCESSED.label)){
                    painterResource(id = R.drawable.ico_wait_clock)

                }else {
                    painterResource(id = R.drawable.ico_menu_icon_sa)
                },
                contentDescription = "SwitchAccountItemIcon3",
                tint = colorResource(R.color.gray6),
            )
            // Adds a fixed horizontal gap between the icon and the text; with height dp_0 it adds
            // no height.
            Spacer(
                modifier = Modifier.size(
                    width = dimensionResource(R.dimen.dp_3),
                    height = dimensionResource(R.dimen.dp_0),
                )
            )
            // The shown text comes from string resources, chosen by the same comparison as the
            // icon.
            Text(
                text = if(name.equals(AccountCategory.RECENTLY_ACCESSED.label)){
                    stringResource(R.string.RECENTLY_ACCESSED)
                }else {
                    stringResource(R.string.ACCOUNTS)
                },
                modifier = Modifier
                    .semantics {
                        // UI tests look up nodes by this testTag. Renaming it, or any
                        // SwitchAccountItem* tag, breaks those lookups.
                        testTag = "SwitchAccountItemText3"
                    },
                color = colorResource(R.color.gray6),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Fills the available width and height and centers its icon and message. The caller's modifier is
 * applied to the icon as well.
 */
@Composable
fun NoAccountsFound(
    modifier: Modifier,
) {

    Column(
        modifier = modifier
            .padding(
                start = dimensionResource(R.dimen.dp_0),
                top = dimensionResource(R.dimen.dp_8),
                bottom = dimensionResource(R.dimen.dp_8),
            )
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            modifier = modifier
                .size(dimensionResource(R.dimen.dp_18)),
            painter = painterResource(id = R.drawable.ico_doc_icon),
            contentDescription = "SwitchAccountItemIcon2",
            tint = colorResource(R.color.gray6),
        )
        // The message is a fixed string resource, and its testTag falls under the same rule as the
        // header's tag.
        Text(
            text = stringResource(R.string.SWITCH_ACCOUNT_NONE_AVAILABLE),
            modifier = Modifier
                .semantics {
                    testTag = "SwitchAccountItemText2"
                },
            color = colorResource(R.color.gray6),
            fontSize = 12.sp,
        )
    }
}

/**
 * One row for one account: four one-line texts and a divider. Because clickable comes first in the
 * chain, the whole padded column is the tap target.
 */
@Composable
fun SwitchAccountListItem(
    sample: RenriLia,
    onClick: (id: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clickable {
                // clickable comes before padding, so the padded area also reacts to taps. The
                // callback always receives sample.id.
                onClick(sample.id)
            }
            .padding(
                start = dimensionResource(R.dimen.dp_24),
                top = dimensionResource(R.dimen.dp_12),
                end = dimensionResource(R.dimen.dp_24),
                bottom = dimensionResource(R.dimen.dp_0),
            ),
    ) {
        // The name is the first and last name joined by one space, so an empty part leaves a stray
        // space. maxLines 1 cuts longer names to one line.
        Text(
            text = sample.firstName + " " + sample.lastName,
            modifier = Modifier
                .semantics {
                    testTag = "SwitchAccountItemText4"
                },
            color = colorResource(R.color.gray8),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular)),
            maxLines = 1,
        )
        // Unlike the name line, this line and the orgName line reuse the caller's modifier, so
        // anything it carries applies here too, ahead of the extra bottom padding.
        Text(
            text = sample.userId,
            modifier = modifier
                .padding(
                    bottom = dimensionResource(R.dimen.dp_8),
                )
                .semantics {
                    testTag = "SwitchAccountItemText5"
                },
            color = colorResource(R.color.gray6),
            fontSize = 12.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular)),
            maxLines = 1,
        )
        // The "ANID: " prefix is a literal, not a string resource, so it is not translated.
        Text(
            text = "ANID: " + sample.orgAnId,
            modifier = Modifier
                .semantics {
                    testTag = "SwitchAccountItemText6"
                },
            color = colorResource(R.color.gray6),
            fontSize = 14.sp,
            maxLines = 1,
        )
        Text(
            text = sample.orgName,
            modifier = modifier
                .padding(
                    bottom = dimensionResource(R.dimen.dp_12),
                )
                .semantics {
                    testTag = "SwitchAccountItemText7"
                },
            color = colorResource(R.color.gray6),
            fontSize = 14.sp,
            maxLines = 1,
        )
        // Every row ends with a divider, the last row included.
        Divider(
            color = colorResource(R.color.gray4),
            thickness = dimensionResource(R.dimen.dp_1),
        )
    }
}


/**
 * The top-level screen. Its modifier is applied to the outer column and again to the title text
 * and the close icon. The title is padded by dp_50 from the start, and its text is centered within
 * its own width.
 */
@Composable
fun SwitchAccountListView(
    modifier: Modifier = Modifier,
    viewState: SwitchAccountViewModel.SwitchAccountViewState,
    handleSwitchAccountEvent: (LoginInput) -> Unit,
) {

    // The white background covers the whole screen, behind both the bar and the list.
    Column(
        modifier = modifier
            .background(colorResource(R.color.white)),
    ) {
        // The cross button closes the screen by posting SwitchAccountCloseEvent on the default
        // EventBus. It does not go through handleSwitchAccountEvent.
        TopAppBar(
            title = {
                Text(
                    text = stringResource(R.string.SWITCH_ACCOUNT),
                    modifier = modifier
                        .padding(
                            start = dimensionResource(R.dimen.dp_50),
                        )
                        .semantics {
                            testTag = "SwitchAccountItemText1"
                        },
                    color = colorResource(R.color.gray8),
                    fontSize = 18.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily(Font(R.font.sf_pro_regular)),
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp,
                )
            },
            navigationIcon = {
                IconButton(
                    onClick = {
                        EventBus.getDefault().post(SwitchAccountCloseEvent())
                    },
                    modifier = Modifier
                        .semantics {
                            testTag = "SwitchAccountItemIconButton1"
                        },
                ) {
                    // Padding comes before size, so the icon takes f14 of start padding plus a
                    // dp_16 by dp_22 drawing area inside the IconButton.
                    Icon(
                        modifier = modifier
                            .padding(

                                start = dimensionResource(R.dimen.f14),
                            ).size(width = dimensionResource(R.dimen.dp_16),height = dimensionResource(R.dimen.dp_22)),
                        painter = painterResource(id = R.drawable.ic_icon_cross),
                        contentDescription = "SwitchAccountItemIcon1",
                    )
                }
            },
            backgroundColor = colorResource(R.color.white),
            elevation = dimensionResource(R.dimen.dp_2),
        )
        // Choosing an account turns its id into LoginInput.AccountIdEntered for
        // handleSwitchAccountEvent. The lists come from the view state's linkedUsers holder.
        AccountLists(
            accountsEnabled = viewState.isLoading,
            linkedAccounts = viewState.switchAccountResults.linkedUsers.linkedUsers,
            recentlyAccessedAccounts = viewState.switchAccountResults.linkedUsers.recentlyAccessedLinkedUsers,
            navigateToPlayer = { id ->
                handleSwitchAccountEvent(LoginInput.AccountIdEntered(id))
            },
        )
    }
}
