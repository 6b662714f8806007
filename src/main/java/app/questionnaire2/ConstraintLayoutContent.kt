/*
 * Lays out a list pinned to the parent's top and a bottom bar pinned to its bottom. It uses
 * internal ConstraintLayoutScope members, which is why visibility checks are suppressed. Each
 * composition writes the refresh state, rebuilds references, and calls back after commit when
 * helpers changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.questionnaire2

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import androidx.navigation.NavHostController
import questionnaire.compose.ListUi
import questionnaire.compose.MasterUiBottomBar
import questionnaire.model.DataType
import androidx.compose.material.BottomSheetScaffoldState

@Composable
internal fun ConstraintLayoutScope.ConstraintLayoutContent(
    refreshState: MutableState<Unit>,
    onSideEffect: () -> Unit,
    type: DataType,
    name: String,
    masterData: MasterData,
    viewModel: QuestionnaireViewModel,
    dataSource: BottomSheetScaffoldState,
    navController: NavHostController,
) {
    refreshState.value = Unit
    // Captured before reset so the check at the end compares the helpers before and after this
    // composition.
    val hash = helpersHashCode
    // Clears references from the previous composition before the new ones are created.
    reset()
    val refs = createRefs()
    val list = refs.component1()
    val bottom = refs.component2()
    Column(modifier = Modifier.constrainAs(list, ConstrainToParentTop)) {
        ListUi(type, name, masterData, viewModel)
    }
    Column(modifier = Modifier.constrainAs(bottom, ConstrainToParentBottom)) {
        MasterUiBottomBar(type, name, viewModel, dataSource, navController)
    }
    // The helpers changed during this composition, so the constraints must be rebuilt
    if (helpersHashCode != hash) {
        // SideEffect defers the callback until the composition has been applied.
        SideEffect {
            onSideEffect()
        }
    }
}
