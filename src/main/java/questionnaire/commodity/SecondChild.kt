/*
 * Loads and shows the master data for one key. SecondChild fills the whole area and hands off to
 * SecondItemUI. SecondItemUI asks the view model to load the key's data once. It then watches the
 * view model's map of Resource states and draws the entry for that key: a list through CommonView
 * on success, a progress bar while loading, or an icon with "No Data" on error. The request and
 * the watched map come from separate calls, so the screen only updates if the view model stores
 * the result under the same key.
 */
package questionnaire.commodity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.questionnaire2.ProgressBar
import app.questionnaire5.QuestionnaireViewModel
import questionnaire.model.DataType
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource

/**
 * Adds no logic of its own; it only gives SecondItemUI a column that fills the full width and
 * height.
 */
@Composable
fun SecondChild(
    dataType: DataType,
    questionID: String,
    key: String,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController,
) {
    // Filling the height here lets the error column further down centre itself in the whole
    // screen, not just in the space its content needs.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        SecondItemUI(dataType, questionID, key, questionnaireViewModel, navHostController)
    }
}

/**
 * Draws nothing while the map is null, while it is empty, while it lacks this key, or while the
 * entry holds a Resource other than Success, Loading or Error.
 */
@Composable
fun SecondItemUI(
    dataType: DataType,
    questionID: String,
    key: String,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController
) {
    // Requests the master data for this key once when first composed
    LaunchedEffect(key1 = Unit, block = {
        questionnaireViewModel.getMasterDataForKey(dataType, key)
    })
    // observeAsState starts from the LiveData's current value, or null if none has been set. Any
    // new map recomposes this function, even when only another key's entry changed.
    val masterDataMapLiveData = questionnaireViewModel.getMasterDataByKey().observeAsState()
    when (val resource = (masterDataMapLiveData.value)) {
        // Until the first map arrives nothing is drawn, not even the progress bar.
        null -> {}
        else -> {
            if (resource.isNotEmpty()) {
                // Entries for other keys are ignored, so a map that holds only other keys also
                // leaves the screen blank.
                if (resource.containsKey(key)) {
                    when (val resourceSecond = resource[key]) {
                        is Resource.Success -> {
                            // Expects Success to carry non-null data whose list is an ArrayList of
                            // DataItem; if it does not, the !! or the cast throws while composing.
                            val commodityDataItem: ArrayList<DataItem> =
                                resourceSecond.data!!.data as ArrayList<DataItem>
                            // Passes the key and view model on, so CommonView can act on the same
                            // keyed data and navigate.
                            CommonView(
                                dataType = dataType,
                                questionID = questionID,
                                list = commodityDataItem,
                                navHostController, key, questionnaireViewModel
                            )
                        }
                        is Resource.Loading -> {
                            // Shown each time the entry for this key goes back to Loading.
                            ProgressBar()
                        }
                        is Resource.Error -> {
                            // Centred both ways inside the full-size space set up by SecondChild.
                            Column(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ico_fail_masterdata),
                                    contentDescription = "fail",
                                    tint = colorResource(id = R.color.gray6)
                                )
                                // The test tag lets UI tests find this error text.
                                Text(
                                    text = "No Data",
                                    color = colorResource(id = R.color.gray6),
                                    fontSize = 14.sp,
                                    fontStyle = FontStyle.Normal,
                                    fontFamily = FontFamily(Font(R.font.roboto)),
                                    fontWeight = FontWeight.Normal,
                                    modifier = Modifier
                                        .padding(top = dimensionResource(id = R.dimen.dp_14))
                                        .semantics(mergeDescendants = false, properties = {
                                            testTag = "SecondChildText1"
                                        })
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
