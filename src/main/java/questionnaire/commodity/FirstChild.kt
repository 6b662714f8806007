/*
 * Draws the first level of a master-data list. FirstChild wraps FirstItemUI in a full-size column.
 * FirstItemUI asks the questionnaire view model to load master data for a key, then observes the
 * view model's map of key to resource. Depending on that key's state, it draws a list through
 * CommonView, a progress bar, or a "No Data" message. The load is requested once when the
 * composable enters composition; later LiveData updates only cause a redraw.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.questionnaire2.ProgressBar
import questionnaire.model.DataType
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource

/**
 * Passes every argument through unchanged; the column gives FirstItemUI the full width and height.
 */
@Composable
fun FirstChild(
    dataType: DataType,
    questionID: String,
    key: String,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController
) {
    Column(
        modifier = Modifier.fillMaxHeight().fillMaxWidth()
    ) {
        FirstItemUI(
            dataType,
            questionID,
            key, questionnaireViewModel, navHostController
        )
    }
}


@Composable
fun FirstItemUI(
    dataType: DataType,
    questionID: String,
    key: String,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController
) {
    // The "CEEU" key is looked up in the master data as "C/E EU"
    var key = key
    if (key.equals("CEEU"))
        key = "C/E EU"

    // Because key1 is Unit, the effect runs only when FirstItemUI first enters composition. If key
    // or dataType changes while it stays on screen, no new load is started. For "CEEU", the
    // request is made with "C/E EU".
    LaunchedEffect(key1 = Unit, block = {
        questionnaireViewModel.getMasterDataForKey(dataType, key)
    })

    // observeAsState yields null until the LiveData has a value, so nothing is drawn on the first
    // frames.
    val response = questionnaireViewModel.getMasterDataByKey().observeAsState().value

    // If the map is null, is empty, or lacks this key, nothing is drawn. Entries for other keys
    // are ignored.
    if (null != response && response.isNotEmpty()) {
        if (response.containsKey(key)) {
            when (val result = (response[key])) {
                is Resource.Success -> {
                    // The success payload's list is handed to CommonView together with the
                    // normalized key, so later lookups use the same key that was requested.
                    CommonView(dataType,
                        questionID,
                        result.data!!.data as ArrayList<DataItem>,
                        navHostController,
                        key,questionnaireViewModel)
                }
                is Resource.Loading -> {
                    // Shown for as long as the entry for this key stays in the Loading state.
                    ProgressBar()
                }
                is Resource.Error -> {
                    // On Error, an icon and a fixed "No Data" text are centered in the full area.
                    // The error's own content is not shown.
                    Column(
                        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ico_fail_masterdata),
                            contentDescription = "fail",
                            tint = colorResource(id = R.color.gray6)
                        )

                        Text(
                            modifier = Modifier
                                .padding(top = 14.dp)
                                .semantics(mergeDescendants = false) { testTag = "FirstChildText1" },
                            text = "No Data",
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily(Font(R.font.roboto)),
                            color = colorResource(id = R.color.gray6),
                        )
                    }
                }
                // The map may contain the key with a null value, and in that case nothing is
                // drawn.
                null -> {}
            }
        }
    }

}
