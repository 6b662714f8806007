/*
 * Provides header composables for the questionnaire overview; both lambdas are empty and draw
 * nothing when invoked.
 */
package app.questionnaire.overview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object QuestionnaireOverviewHeaderComposables {
    val headerLambda: @Composable () -> Unit = {
    }

    val animatedLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    }
}
