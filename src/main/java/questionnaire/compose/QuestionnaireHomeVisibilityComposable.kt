/*
 * Holds animated-visibility content that only shows ProgressBar and does not use its
 * AnimatedVisibilityScope receiver.
 */
package questionnaire.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.questionnaire2.ProgressBar

object QuestionnaireHomeVisibilityComposable {
    val instance: @Composable() AnimatedVisibilityScope.() -> Unit = { ProgressBar() }
}
