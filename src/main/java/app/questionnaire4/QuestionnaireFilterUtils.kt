/*
 * Keeps one process-wide list filter in a companion field. updateFilter and setCurrentFilter both
 * overwrite it, and getFilter and currentFilter return it. It starts as null, passing null clears
 * it, and the last write wins.
 */
package app.questionnaire4

import questionnaire.QuestionnaireListFilterEvent

class QuestionnaireFilterUtils {

    companion object {
        private var filterState: QuestionnaireListFilterEvent? = null
        private val tag = "QuestionnaireFilterUtils"

        /* The companion itself, under the name the list screens use */
        val helpers: Companion
            get() = this

        fun getFilter(): QuestionnaireListFilterEvent? {
            return filterState
        }

        val currentFilter: QuestionnaireListFilterEvent?
            get() {
                return getFilter()
            }

        fun setCurrentFilter(filter: QuestionnaireListFilterEvent?) {
            filterState = filter
        }

        fun updateFilter(filter: QuestionnaireListFilterEvent?) {
            setCurrentFilter(filter)
        }
    }
}
