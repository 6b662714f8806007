/*
 * Groups the questionnaire component's edit and decline icon lambdas in one object, each read from
 * its own holder.
 */
package questionnaire.compose

import androidx.compose.runtime.Composable

object QuestionnaireComponentComposables {
    val editIconComposable: @Composable () -> Unit = QuestionnaireComponentEditIconComposable.instance
    val declineIconComposable: @Composable () -> Unit = QuestionnaireComponentDeclineIconComposable.instance
}
