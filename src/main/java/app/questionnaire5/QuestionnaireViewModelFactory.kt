/*
 * Factory that builds a new QuestionnaireViewModel from the held Application on each create call.
 */
package app.questionnaire5

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class QuestionnaireViewModelFactory(
    private val app: Application,
) : ViewModelProvider.Factory {
    /**
     * isAssignableFrom also matches a supertype such as ViewModel. Any unrelated class throws
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(QuestionnaireViewModel::class.java)) {
            // The unchecked cast holds because the check above admits only classes
            // QuestionnaireViewModel is assignable to.
            @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
            return QuestionnaireViewModel(app) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}
