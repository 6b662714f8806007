/*
 * Groups the questionnaire home's close icon with animated-visibility content, whose
 * AnimatedVisibilityScope receiver lets it serve as AnimatedVisibility content.
 */
package questionnaire.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object QuestionnaireHomeComposables {
    val visibilityComposable: @Composable() AnimatedVisibilityScope.() -> Unit = QuestionnaireHomeVisibilityComposable.instance
    val closeIconComposable: @Composable () -> Unit = QuestionnaireHomeCloseIconComposable.instance
}
