/*
 * Draws a confirm-email screen for one login account: an icon, a heading, a card with the account
 * details from the view state, an explanatory message, and two tappable texts. Data moves one way.
 * Values arrive through the view state and string resources, and taps leave only as
 * OnboardingState values passed to the callback. The only state kept here is the remembered
 * interaction source used by both tappable texts. Both of them pass NoIndication as their
 * indication.
 */
package login.resendemail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.login.presentation.ui.resendEmail.ResendEmailViewModel
import app.login.events.OnboardingState
import app.questionnaire4.NoIndication
import androidx.compose.ui.semantics.testTag
import app.theme.AppTheme

/**
 * Stateless screen: it only reads viewState and reports taps through handleResendEmailEvents. The
 * resend link reports OnboardingChoice(onBoarding = false), and the lower link reports
 * Skip. What each event does is decided by the caller.
 */
@Composable
fun ResendEmailView(
    viewState: ResendEmailViewModel.ResendEmailViewState,
    handleResendEmailEvents: (OnboardingState) -> Unit
) {

    // The outer column pads only the left and right edges by dp_45 and stacks its children from
    // the top. Because it fills the height, the last child can take whatever height is left below
    // the resend link.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.screenBackground)
            .fillMaxHeight()
            .padding(
                start = dimensionResource(R.dimen.dp_45),
                end = dimensionResource(R.dimen.dp_45)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The font family and the four strings are looked up once per composition, before any
        // child is built. themeId is then passed to every Text, so all text on the screen uses the
        // roboto font resource.
        val themeId = FontFamily(Font(R.font.roboto))
        val continueWithAccount = stringResource(R.string.CONFIRM_EMAIL_CONTINUE_WITH_ACCOUNT)
        val continueAnotherAccount = stringResource(R.string.LOGIN_ANOTHER_ACCOUNT)
        val resendEmail = stringResource(R.string.RESEND_EMAIL)
        val confirmEmailMessage = stringResource(R.string.CONFIRM_EMAIL_MESSAGE)
        // Only this child overrides the column's Start alignment and is centered. It has no
        // testTag, so its fixed contentDescription is the one stable string it can be found by.
        Image(
            painter = painterResource(R.drawable.ico_email_resend),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = dimensionResource(R.dimen.dp_60)),
            contentDescription = "LoginResendEmailViewImage1"
        )
        // The heading gets the same dp_60 top gap as the image above it, and dp_25 below it before
        // the card starts. At 20sp bold, it is the largest text on the screen.
        Text(
            modifier = Modifier
                .padding(
                    top = dimensionResource(R.dimen.dp_60),
                    bottom = dimensionResource(R.dimen.dp_25)
                )
                .semantics { testTag = "LoginResendEmailViewText1" },
            text = continueWithAccount,
            color = AppTheme.colors.primaryText,
            fontFamily = themeId,
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp
            )
        )

        // This column spans the full width and paints the card colour behind the details. It adds
        // no padding itself, so the colour reaches both edges of the padded screen area.
        Column(
            modifier = Modifier
                .background(
                    AppTheme.colors.cardBackground
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This column repaints the same card colour and insets the text. The four padding
            // values are start, top, end and bottom in that order, giving 16 on the sides and 12
            // above and below.
            Column(
                modifier = Modifier
                    .background(
                        AppTheme.colors.cardBackground
                    )
                    .padding(
                        dimensionResource(R.dimen.dp_16),
                        dimensionResource(R.dimen.dp_12),
                        dimensionResource(R.dimen.dp_16),
                        dimensionResource(R.dimen.dp_12)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The username is the card's lead line. It uses primaryText, while the three lines
                // after it use secondaryText. A top padding of dp_0 adds no extra space above it.
                Text(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.dp_0))
                        .semantics { testTag = "LoginResendEmailViewText2" },
                    text = viewState.username,
                    color = AppTheme.colors.primaryText,
                    fontFamily = themeId,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                )

                // The user id is shown unchanged at 12sp with a 16sp line height, the smallest
                // text in the card.
                Text(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.dp_4))
                        .semantics { testTag = "LoginResendEmailViewText3" },
                    text = viewState.userId,
                    color = AppTheme.colors.secondaryText,
                    fontFamily = themeId,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.sp
                    )
                )

                // This is the only card line with a label. The label is hard-coded in the template
                // rather than read from resources. For example, an anId of "123" renders as "ANID:
                // 123".
                Text(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.dp_8))
                        .semantics { testTag = "LoginResendEmailViewText4" },
                    text = "ANID: ${viewState.anId}",
                    color = AppTheme.colors.secondaryText,
                    fontFamily = themeId,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                )

                // The organisation name follows the ANID line with a dp_4 gap, compared with the
                // dp_8 gap above the ANID line. This groups the two lines visually.
                Text(
                    modifier = Modifier
                        .padding(top = dimensionResource(R.dimen.dp_4))
                        .semantics { testTag = "LoginResendEmailViewText5" },
                    text = viewState.orgName,
                    color = AppTheme.colors.secondaryText,
                    fontFamily = themeId,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 20.sp
                    )
                )
            }
        }
        // The confirmation message sits dp_16 below the card. It uses the same 14sp secondary
        // style as the card details.
        Text(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp_16))
                .semantics { testTag = "LoginResendEmailViewText6" },
            text = confirmEmailMessage,
            color = AppTheme.colors.secondaryText,
            fontFamily = themeId,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
        )

        // One interaction source shared by both clickable texts below
        val interactionSource = remember { MutableInteractionSource() }

        // Tapping does not send anything from here. It only reports OnboardingChoice with
        // onBoarding = false, so the caller treats this as a choice made outside the
        // invite path.
        Text(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.dp_16))
                .clickable(
                    interactionSource = interactionSource,
                    indication = NoIndication,
                    onClick = {
                        handleResendEmailEvents(
                            OnboardingState.OnboardingChoice(
                                onBoarding = false
                            )
                        )
                    }
                )
                .semantics { testTag = "LoginResendEmailViewText7" },
            text = resendEmail,
            color = AppTheme.colors.linkText,
            fontFamily = themeId,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 17.sp
            )
        )

        // This column is the last child, so fillMaxHeight gives it the space left below the resend
        // link. Arrangement.Bottom then pushes its text down to dp_30 above the bottom edge, and
        // the text is centered across the full width.
        Column(
            modifier = Modifier
                .background(
                    AppTheme.colors.screenBackground
                )
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(
                    bottom = dimensionResource(R.dimen.dp_30)
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This link uses the same interaction source as the resend link, so press interactions
            // from both go to one source. Its click reports Skip with no payload, unlike the
            // resend link, which carries a flag.
            Text(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = NoIndication,
                        onClick = {
                            handleResendEmailEvents(
                                OnboardingState.Skip
                            )
                        }
                    )
                    .semantics { testTag = "LoginResendEmailViewText8" },
                text = continueAnotherAccount,
                color = AppTheme.colors.linkText,
                fontFamily = themeId,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 17.sp
                )
            )
        }
    }
}
