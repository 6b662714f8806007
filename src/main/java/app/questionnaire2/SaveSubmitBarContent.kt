/*
 * Composes a save area and a submit label inside a shared ConstraintLayoutScope, driven by the
 * state objects passed in. Each invoke resets the scope, creates two new refs and constrains the
 * row and the text to them. Clicks go to SaveClickAction and SubmitClickAction. While submitState
 * is true, a dialog is composed. The scope's helper hash is compared before and after composing to
 * decide whether onSave runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.questionnaire2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlin.jvm.internal.Ref

class SaveSubmitBarContent(
    private val saveState: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    // Change flags of the enclosing composable content
    changed: Int,
    // Invoked when the layout's helpers changed during this composition
    private val onSave: () -> Unit,
    private val submissionTextState: State<Boolean?>,
    private val submitState: State<Boolean?>,
    private val savingState: State<Boolean>,
    private val lastSavedState: State<Boolean>,
    private val lastSavedDateTime: Ref.ObjectRef<LocalDateTime>,
    private val viewModel: QuestionnaireViewModel?,
    private val navController: NavController?
) {
    @Composable
    operator fun invoke() {
        // The value is always Unit, so whether readers of saveState see a change on each
        // composition depends on that state's equality policy.
        saveState.value = Unit
        // Captured before reset so that the end of invoke can tell whether composing this content
        // changed the scope's helpers.
        val helpersHashCode = scope.helpersHashCode
        // Clears the scope's earlier reference state, so createRefs starts fresh on every
        // composition.
        scope.reset()
        val (saveRef, submitRef) = scope.createRefs()
        Row(modifier = with(scope) { Modifier.constrainAs(saveRef, StartTopConstraints) }) {
            // Remembered, so the transition survives recompositions. Starting at false lets the
            // spinner animate in the first time savingState becomes true.
            val savingTransition = remember { MutableTransitionState(false) }
            savingTransition.targetState = savingState.value
            AnimatedVisibility(visibleState = savingTransition) {
                CircularProgressIndicator()
            }
            ApplicationState.instance?.getString(R.string.SAVED)
            Column {
                val button1Text = if (savingState.value) stringResource(R.string.SAVING) else stringResource(R.string.SAVE)
                val textColor = if (savingState.value) colorResource(R.color.gray6) else colorResource(R.color.blue1)
                Text(
                    modifier = Modifier
                        .clickable(onClick = SaveClickAction(viewModel))
                        .semantics(properties = SaveTextTestTag),
                    text = button1Text,
                    color = textColor,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.roboto))
                )
                // The time is formatted only when lastSavedState is true, so
                // lastSavedDateTime.element must be set by then. With a US locale,
                // FormatStyle.SHORT turns 14:05 into "2:05 PM". The !! throws if
                // ApplicationState.instance is null.
                val savedAtText = if (lastSavedState.value) {
                    ApplicationState.instance?.getString(
                        R.string.LAST_SAVED_AT,
                        lastSavedDateTime.element.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
                    )!!
                } else ""

                Text(
                    text = savedAtText,
                    modifier = Modifier.semantics(properties = LastSavedAtTextTestTag),
                    color = colorResource(R.color.gray6),
                    fontSize = 12.sp
                )
            }
        }

        // Only true gives SUBMITTING; both false and null give SUBMIT. The SUBMITTING branch
        // throws if ApplicationState.instance is null.
        val submissionText = if (submissionTextState.value == true) ApplicationState.instance!!.getString(R.string.SUBMITTING) else stringResource(R.string.SUBMIT)

        // viewModel!! is evaluated during composition, not on click, so a null view model fails
        // here even if the label is never tapped.
        Text(
            text = submissionText,
            modifier = with(scope) { Modifier.constrainAs(submitRef, EndTopConstraints) }
                .padding(bottom = 10.dp)
                .clickable(onClick = SubmitClickAction(viewModel!!))
                .semantics(properties = SubmitTextTestTag),
            color = colorResource(R.color.blue1),
            fontSize = 18.sp
        )
        if (submitState.value == true) {
            // This is composed on every recomposition while submitState stays true. navController
            // must be a NavHostController, or the cast throws ClassCastException.
            OpenDialog(DismissAction(viewModel!!, navController as NavHostController), NoOpAction.INSTANCE)
        }
        // SideEffect defers onSave until this composition has been applied, and it runs only when
        // the helper hash changed.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onSave)
        }
    }

}
