/*
 * Two screen composables: one hands the question list to QuestionnaireScreen, the other observes
 * the view model's master data LiveData and, inside a bottom sheet scaffold whose sheet is empty
 * and has no peek height, shows a spinner, an error image or the picker content depending on the
 * Resource state.
 */
package screens

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import app.questionnaire2.ConstraintLayoutContent
import app.questionnaire2.MasterDataComposables
import app.questionnaire2.ProgressBar
import app.questionnaire2.QuestionnaireScreen
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import questionnaire.model.DataType
import questionnaire2.QuestionnaireFragment

/* The questionnaire's questions, as the fragment's navigation graph shows them */
@Composable
fun questionnaireScreen(
    viewModel: QuestionnaireViewModel,
    navController: NavHostController,
    questionnaireFragment: QuestionnaireFragment,
) {
    QuestionnaireScreen(viewModel, navController, questionnaireFragment)
}

/* Picks master data (commodity, region, department) for the question questionId */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun masterDataScreen(
    type: DataType,
    questionId: String,
    viewModel: QuestionnaireViewModel,
    navController: NavHostController,
) {
    // observeAsState gives null until the LiveData emits, which falls to the else branch and draws
    // nothing.
    val masterData by viewModel.getMasterDataLiveData().observeAsState()
    // Created collapsed and passed on to ConstraintLayoutContent with navController, so the
    // content can drive the sheet; the sheet itself has no content and zero peek height.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    )
    BottomSheetScaffold(sheetContent = {}, scaffoldState = scaffoldState, sheetPeekHeight = 0.dp) {
        when (val data = masterData) {
            is Resource.Success -> {
                // Remembered only while the Success branch stays composed; switching to Loading
                // and back starts a fresh state.
                val refreshState = remember { mutableStateOf(Unit) }
                ConstraintLayout(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                    // data.data is asserted non-null, so a Success carrying null data throws here.
                    ConstraintLayoutContent(
                        refreshState, {}, type, questionId, data.data!!, viewModel, scaffoldState, navController
                    )
                }
            }
            is Resource.Loading -> ProgressBar()
            is Resource.Error -> MasterDataComposables.networkErrorImage()
            else -> {}
        }
    }
}
