/*
 * Builds a Compose screen where the user picks a business role from a list that
 * UserProfileViewModel supplies. businessRoleView asks the view model to load roles once when the
 * screen enters composition. It shows a progress indicator while viewState.isLoading is true, and
 * otherwise shows a header, a subtitle and businessRoleList over viewState.list. Each row from
 * businessRoleItem sends a tap to updateSelectedRole and shows a check mark when it matches
 * viewState.selectedRole; the OTHER row also shows a text field bound to customBusinessName. The
 * view model holds the selection and the custom name, so these composables read viewState and call
 * back into it.
 */
package businessrole.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.progress.CircularProgressBar
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Profile.model.ResultDto
import constants.BusinessRoleConstants
import profile.viewmodel.UserProfileViewModel
import profile.viewmodel.UserProfileViewModel.BusinessRoleViewState

/**
 * Draws one role as a title row, holding an optional custom-name field and a check mark, with the
 * description beneath it; whether the row looks selected comes entirely from viewState, never from
 * local state.
 */
@Composable
fun businessRoleItem(
    item: ResultDto,
    viewModel: UserProfileViewModel,
    viewState: BusinessRoleViewState
) {
    Column(
        Modifier
            .padding(
                start = dimensionResource(id = R.dimen._8sdp),
                top = dimensionResource(id = R.dimen._8sdp),
                end = dimensionResource(id = R.dimen._8sdp),
                bottom = dimensionResource(id = R.dimen._16sdp)
            )
            .clickable {
                // The tap hands the row's text, value and description to the view model; the check
                // mark below changes only after that call is reflected in viewState.selectedRole.
                viewModel.updateSelectedRole(item.text,item.value,item.description)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Children with a weight share the row width in proportion to their weights; the title
        // takes weight 3f.
        Row(modifier = Modifier.fillMaxWidth(),Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(
                modifier = Modifier.weight(3f), text = item.text,
                color = colorResource(id = R.color.gray6),
                fontSize = 18.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily(Font(R.font.sf_pro_regular))
            )
            // The condition depends only on the item, so for a given list the field belongs to the
            // row whose value equals OTHER.value and to no other row.
            AnimatedVisibility( item.value == BusinessRoleConstants.OTHER.value
            ) {
                // A null custom name is shown as an empty field; each keystroke goes to
                // setCustomBusinessName, and the field displays only what comes back through
                // viewState, so text appears only if the view model writes it to state.
                TextField(value = viewState.customBusinessName ?: "", onValueChange =  viewModel::setCustomBusinessName,
                    modifier = Modifier
                        .widthIn(min = dimensionResource(id = R.dimen._180sdp))
                        .weight(1f),
                    shape = RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
                    colors = TextFieldDefaults.textFieldColors(
                        cursorColor = colorResource(id = R.color.blue1),
                        focusedIndicatorColor = colorResource(id = R.color.blue1),
                        backgroundColor = colorResource(id = R.color.white),
                        textColor = colorResource(id = R.color.gray8),
                        disabledTextColor = colorResource(id = R.color.black),
                        disabledIndicatorColor = colorResource(id = R.color.gray9)
                    ))
            }
            //Icon for selected business role
            AnimatedVisibility(visible = (item.text == viewState.selectedRole || (item.text  + " - " +  viewState.customBusinessName) == viewState.selectedRole )
            ){
                // Shown when selectedRole equals the item text, or equals the text plus " - " plus
                // the custom name; for example, text "Other" with custom name "Broker" matches a
                // selectedRole of "Other - Broker".
                Icon(painter = painterResource(id = R.drawable.ico_check_mark_blue),
                    contentDescription = "checkTick",
                    modifier = Modifier
                        .padding(start = dimensionResource(id = R.dimen._16sdp))
                        .weight(2f), tint = colorResource(id = R.color.blue1)
                )
            }
        }
        // The description is drawn under the title row in every case, whether or not the role is
        // selected.
        Text(text = item.description,
            color = colorResource(id = R.color.gray3),
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontFamily = FontFamily(Font(R.font.sf_pro_regular)))
    }
}

/**
 * Lays out the given roles as a scrolling list; businessRoleView passes viewState.list as the
 * list.
 */
@Composable
fun businessRoleList(
    viewState: BusinessRoleViewState,
    viewModel: UserProfileViewModel,
    list : List<ResultDto>,
) {
    // LazyColumn composes only the rows currently on screen, so rows are built again as they
    // scroll into view.
    LazyColumn(
        modifier = Modifier
            .padding(
                start = dimensionResource(id = R.dimen._16sdp),
                top = dimensionResource(id = R.dimen._20sdp),
                end = dimensionResource(id = R.dimen._16sdp),
                bottom = 0.dp
            )
            .background(colorResource(id = R.color.white)),
    ) {
        // Items carry no key and are tracked by position, and every role, including the last, is
        // followed by a divider.
        items(list) { role ->
            businessRoleItem(role, viewModel,viewState) //Business role item
            Divider(color = colorResource(id = R.color.gray9), thickness = dimensionResource(id = R.dimen.dp_1)) //Divider to distinguish list items
        }
    }
}

/**
 * Screen entry point: a top bar with back navigation and a title, and a body that switches between
 * loading and the role list.
 */
@Composable
fun businessRoleView(viewState: BusinessRoleViewState, viewModel: UserProfileViewModel, navHostController: NavHostController) {
    // The constant key makes the load run once when this composable enters composition;
    // recompositions from state changes do not run it again.
    LaunchedEffect(true){viewModel.loadBusinessRoles()}
    Scaffold(
        topBar = {
            Row(
                modifier = Modifier
                    .background(colorResource(id = R.color.gray4))
                    .fillMaxWidth(),
                 Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Back pops one level off the navigation stack; the test tags let UI tests find
                // the button and the title.
                IconButton(
                    modifier = Modifier.semantics { testTag = "BusinessRoleScreenIconButton1" },
                    onClick = { navHostController.navigateUp() }) {
                    //Icon for back navigation
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }

                //Title text
                Text(
                    text = stringResource(id = R.string.CHOOSE_BUSINESS_ROLE),
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen._17sdp)).semantics { testTag = "BusinessRoleScreenText1" },
                    color = colorResource(id = R.color.gray8),
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.sf_pro_regular))
                )
            }
        },
        content = {
            if(viewState.isLoading){
                // While loading, the progress indicator replaces the whole body, so the header and
                // list are not composed.
                CircularProgressBar()
            } else {
                // The gray4 background matches the top bar, and the white list sits on it below
                // the header and subtitle.
                Column(
                    Modifier.background(colorResource(id = R.color.gray4)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    //Header text
                    Text(
                        text = stringResource(id = R.string.BUSINESS_ROLE_HEADER),
                        modifier = Modifier.padding(
                            start = dimensionResource(id = R.dimen._16sdp),
                            top = dimensionResource(id = R.dimen._20sdp),
                            end = dimensionResource(id = R.dimen._16sdp),
                            bottom = 0.dp
                        ),
                        color = colorResource(id = R.color.gray8),
                        fontSize = 17.sp,
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily(Font(R.font.sf_pro_regular))
                    )
                    //Description text
                    Text(
                        text = stringResource(id = R.string.BUSINESS_ROLE_SUBTITLE),
                        modifier = Modifier.padding(
                            start = dimensionResource(id = R.dimen._16sdp),
                            top = dimensionResource(id = R.dimen._20sdp),
                            end = dimensionResource(id = R.dimen._16sdp),
                            bottom = 0.dp
                        ),
                        color = colorResource(id = R.color.gray6),
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily(Font(R.font.sf_pro_regular))
                    )
                    //Lazy column which shows business roles in list
                    businessRoleList(viewState, viewModel, viewState.list)
                }
            }
        },
    )
}
