/*
 * Composes the clear control of the certificate date field inside a constraint layout scope: a
 * cross icon at the top start, followed by a one-line CLEAR label. Tapping the icon runs
 * ClearButtonClickHandler, which only empties the answer. Tapping the label runs
 * ValidateAnswerAction, which empties the answer and then recomputes and publishes the date error.
 * After composing, the scope's helper hash is compared with its earlier value, and onLayoutChanged
 * is scheduled only when they differ.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package questionnaire.certificate

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref

class ConstraintLayoutContent(
    private val readyState: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val repeatable: Boolean,
    private val item: AnswersItem,
    private val key: String,
    private val startIndex: Ref.IntRef,
    private val endIndex: Ref.IntRef,
    private val itemsItem: ItemsItem,
    private val textState: MutableState<String>,
    private val response: Response,
    private val dateState: State<String>,
    private val errorText: MutableStateFlow<String>,
    private val errorItemId: MutableStateFlow<String>
) {
    @Composable
    operator fun invoke() {
        readyState.value = Unit
        // Helper state before the content runs; a change afterwards re-triggers the layout
        val previousHelpers = scope.helpersHashCode
        // Clears the constraints recorded by the last composition before new ones are declared, so
        // stale constraints do not carry over into this pass.
        scope.reset()
        val (iconRef, textRef) = scope.createRefs()
        val icon = painterResource(R.drawable.ico_cross_button)
        // ApplicationState.instance must be set before this runs, or the !! throws. It supplies
        // the localized CLEAR string for the icon's description here and for the label text below.
        val context = ApplicationState.instance!!
        with(scope) {
            // The icon is 17dp square with 2dp of top padding, and its content description reuses
            // the CLEAR text for accessibility services.
            Image(
                painter = icon,
                contentDescription = context.getString(R.string.CLEAR),
                modifier = Modifier.constrainAs(iconRef, ClearButtonAnchor)
                    .width(17.dp)
                    .height(17.dp)
                    .padding(top = 2.dp)
                    .clickable(onClick = ClearButtonClickHandler(repeatable, item, key, startIndex, endIndex, itemsItem, textState)),
                colorFilter = ColorFilter.tint(colorResource(R.color.blue1))
            )
        }
        val clearText = ApplicationState.instance!!.getString(R.string.CLEAR)
        // Remembered per iconRef, so the same constraint block is reused across recompositions
        // until the reference changes.
        val startConstraint = remember(iconRef) { ClearButtonStartConstraint(iconRef) }
        with(scope) {
            Text(
                text = clearText,
                modifier = Modifier.constrainAs(textRef, startConstraint)
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 3.dp)
                    .clickable(
                        onClick = ValidateAnswerAction(item, repeatable, key, startIndex, endIndex, itemsItem, response, dateState, errorText, errorItemId, textState)
                    )
                    .semantics(properties = CertificateClearTextTag),
                color = colorResource(R.color.blue1),
                maxLines = 1
            )
        }
        if (scope.helpersHashCode != previousHelpers) {
            // SideEffect runs onLayoutChanged only after this composition is applied, not while it
            // is still running.
            SideEffect(onLayoutChanged)
        }
    }
}
